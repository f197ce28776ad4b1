/*
 * Tests resource pages (database and cluster data sources, URL and mail sources, bridge
 * connections) by checking domainXml after activation, and for data sources a test connection.
 * messages and errors cut the message and error blocks out of a page, so assertions and failure
 * texts look at those parts only. The local edit takes the lock and runs the body, which activates
 * its own change. It then retakes the lock, runs the clean-up and activates that too, so a created
 * item is removed from domain.xml even when the body fails.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

/**
 * Jobs "Data sources", "URL/mail/custom/external resources" and "External sources, message bridge": a change is
 * made under the edit lock and stands in domain.xml once activated; a data source test opens a real connection.
 */
class ResourcesTest {
  import EditingSupport._

  /**
   * Takes the first messages div up to its first closing div tag, non-greedy and with (?s) so it
   * can span lines, or an empty string when the page has none.
   */
  private def messages(page: Page): String = "(?s)<div id=\"messages\">.*?</div>".r.findFirstIn(page.body).getOrElse("")

  /**
   * Joins every errors div on the page, for forms that report errors on several fields.
   */
  private def errors(page: Page): String = "(?s)<div class=\"errors\">.*?</div>".r.findAllIn(page.body).mkString

  /** Runs `body` under the edit lock (it activates its change); `cleanUp` runs last under the lock whatever happened, and is activated. */
  private def edit(browser: Browser)(body: => Unit)(cleanUp: => Unit): Unit = {
    browser.post("/lockAndEdit/start")
    try {
      body
    } finally {
      // The body activates its own change, so the lock is started again before the clean-up runs.
      browser.post("/lockAndEdit/start")
      cleanUp
      // The clean-up is activated as well, so its removal reaches domain.xml.
      browser.post("/lockAndEdit/activate", "description" -> "clean up")
    }
  }

  @Test def createADatabaseDataSourceAndTestItAgainstARealDatabase(): Unit = {
    val browser = new Browser().signIn()
    edit(browser) {
      // the create form offers the vendor templates of /WEB-INF/datasource.template to its page script
      val form = browser.get("/resource/datasource/database")
      // The form must load the page/database script and carry the H2 template's data source class
      // in its script data.
      assertTrue(form.body.contains("require([\"page/database\"]") && form.body.contains("\"dataSourceClassName\":\"org.h2.jdbcx.JdbcDataSource\""))
      val created = browser.post("/resource/datasource/database", "_method" -> "put", "createMode" -> "true",
        "dataSourceId" -> "h2ds", "exportName" -> "jdbc/h2ds", "vendor" -> "OTHERS",
        "dataSourceClassName" -> "org.h2.jdbcx.JdbcDataSource", "dataSourceType" -> "CONNECTION_POOL_DATA_SOURCE",
        "user" -> "sa", "password" -> "sa", "property" -> "URL:java.lang.String=jdbc:h2:mem:consoletest")
      assertTrue(created.url, created.url.endsWith("/resource/datasource/database/h2ds"))
      // Activated inside the body so that domainXml and the test request both see the new data
      // source.
      browser.post("/lockAndEdit/activate", "description" -> "h2ds")
      assertTrue(domainXml.contains("<data-source-id>h2ds</data-source-id>"))
      val tested = browser.post("/resource/datasource/database/h2ds?test")
      assertTrue(messages(tested), messages(tested).contains("Test of the data source [h2ds] succeeded: connected to H2"))
    } {
      browser.post("/resource/datasource/database/h2ds", "_method" -> "delete")
    }
    // Checked after the clean-up's activation has deleted the data source.
    assertFalse(domainXml.contains("<data-source-id>h2ds</data-source-id>"))
  }

  @Test def dataSourceTestReportsTheDriversError(): Unit = {
    val browser = new Browser().signIn()
    // the sample data source names a driver that is not on the class path
    val missing = browser.post("/resource/datasource/database/datasource1?test")
    assertTrue(messages(missing), messages(missing).contains("org.apache.derby.jdbc.ClientConnectionPoolDataSource is not on the server's class path"))
    // A data source id that does not exist gets its own message.
    val unknown = browser.post("/resource/datasource/database/nosuch?test")
    assertTrue(messages(unknown), messages(unknown).contains("No database data source [nosuch]"))
  }

  @Test def createAMailSource(): Unit = {
    val browser = new Browser().signIn()
    edit(browser) {
      val created = browser.post("/resource/mailsource", "_method" -> "put", "createMode" -> "true",
        "exportName" -> "mailtest", "mailProperty" -> "mail.smtp.host=localhost\nmail.from=admin@localhost")
      assertTrue(created.url, created.url.endsWith("/resource/mailsource"))
      browser.post("/lockAndEdit/activate", "description" -> "mail")
      // The pattern requires mail.smtp.host to appear after the mailtest export name in
      // domain.xml.
      assertTrue(domainXml, domainXml.matches("(?s).*<export-name>mailtest</export-name>.*mail.smtp.host.*"))
      assertTrue(browser.get("/resource/mailsource").body.contains("mailtest"))
    } {
      browser.post("/resource/mailsource/mailtest", "_method" -> "delete")
    }
    assertFalse(domainXml.contains("<export-name>mailtest</export-name>"))
  }

  @Test def createABridgeConnection(): Unit = {
    val browser = new Browser().signIn()
    edit(browser) {
      browser.post("/resource/messagebridge/bridgeconnection", "_method" -> "put", "createMode" -> "true",
        "name" -> "conn1", "jndiProviderUrl" -> "tcp://localhost:9741", "connectionFactory" -> "jms/cf",
        "jndiInitialContextFactory" -> "sample.InitialContextFactory")
      browser.post("/lockAndEdit/activate", "description" -> "bridge")
      assertTrue(domainXml, domainXml.matches("(?s).*<name>conn1</name>.*<connection-factory>jms/cf</connection-factory>.*"))
      assertTrue(browser.get("/resource/messagebridge").body.contains("conn1"))
    } {
      browser.post("/resource/messagebridge/bridgeconnection/conn1", "_method" -> "delete")
    }
    assertFalse(domainXml.contains("<name>conn1</name>"))
  }

  @Test def rejectedValuesShowTheValidatorsMessage(): Unit = {
    val browser = new Browser().signIn()
    browser.post("/lockAndEdit/start")
    try {
      // datasource1 already exists, so using that id again is refused.
      val duplicate = browser.post("/resource/datasource/database", "_method" -> "put", "createMode" -> "true",
        "dataSourceId" -> "datasource1", "exportName" -> "other", "dataSourceClassName" -> "org.h2.jdbcx.JdbcDataSource")
      assertTrue(errors(duplicate), errors(duplicate).contains("is already in use"))

      val badUrl = browser.post("/resource/urlsource", "_method" -> "put", "createMode" -> "true", "exportName" -> "url/bad", "url" -> "not a url")
      assertTrue(errors(badUrl), errors(badUrl).contains("Enter a valid URL."))

      // A negative minimum pool size is refused by its validator.
      val negative = browser.post("/resource/datasource/database/datasource1/connectionpool", "pooling.min" -> "-1", "pooling.max" -> "5")
      assertTrue(errors(negative), errors(negative).contains("Enter 0 or a greater number."))
    } finally browser.post("/lockAndEdit/cancel")
    // Nothing was activated before the cancel, so url/bad must not be in domain.xml.
    assertFalse(domainXml.contains("url/bad"))
  }

  @Test def aRefusedDataSourceDeleteLeavesItsReferences(): Unit = {
    val browser = new Browser().signIn()
    // Turns referenceDelete on for this test, and finally posts only its marker to turn it off
    // again.
    browser.post("/settings", "referenceDelete" -> "true", "_referenceDelete" -> "on")
    try editing(browser) {
      browser.post("/resource/datasource/clusterds", "_method" -> "put", "createMode" -> "true",
        "dataSourceId" -> "onlyMember", "exportName" -> "onlyMember", "componentDataSources.dataSource" -> "datasource1")
      browser.post("/servers/server1", "dataSources.dataSource" -> "datasource1", "_dataSources.dataSource" -> "1")
      // With referenceDelete on, the delete is refused and the references stay, so server1 still
      // has datasource1 selected.
      val refused = browser.post("/resource/datasource/database/datasource1", "_method" -> "delete")
      assertTrue(messages(refused), messages(refused).contains("Could not delete datasource1."))
      assertTrue(browser.get("/servers/server1").body.contains("<option selected=\"selected\" value=\"datasource1\">"))
    } finally browser.post("/settings", "_referenceDelete" -> "on")
  }
}
