/*
 * Drives the applications pages through a signed-in Browser and checks the message box, page
 * bodies, the domain XML and files under the server home. Each test installs a WAR built in memory
 * under its own id and uninstalls it in finally, so a failure leaves no application behind for the
 * next test.
 */
package jeus.tool.webadmin.test

import java.io.{ByteArrayOutputStream, File}
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.util.zip.{ZipEntry, ZipOutputStream}

import org.junit.Assert._
import org.junit.Test

/** Jobs "Applications" and "Application runtime details": install an archive, deploy it, read and change it. */
class ApplicationsTest {
  import EditingSupport._

  /** A WAR holding a web.xml with one servlet. */
  private def war(servlet: String): Array[Byte] = {
    // Builds a two-entry archive in memory: a web.xml declaring the named servlet with class
    // sample.<name>, plus index.html.
    val bytes = new ByteArrayOutputStream
    val zip = new ZipOutputStream(bytes)
    zip.putNextEntry(new ZipEntry("WEB-INF/web.xml"))
    zip.write(s"""<web-app xmlns="http://xmlns.jcp.org/xml/ns/javaee" version="3.1"><servlet><servlet-name>$servlet</servlet-name><servlet-class>sample.$servlet</servlet-class></servlet></web-app>""".getBytes("UTF-8"))
    zip.closeEntry()
    zip.putNextEntry(new ZipEntry("index.html"))
    zip.write("<p>hello</p>".getBytes("UTF-8"))
    // close finishes the zip, ending the open entry and writing the directory; the bytes are read
    // only after it.
    zip.close()
    bytes.toByteArray
  }

  private def install(browser: Browser, id: String): Page =
    // The file part is named id + ".war"; the tests expect the application id to follow that file
    // name, e.g. hello.war gives [hello].
    browser.postMultipart("/applications", Seq("_method" -> "put"), Seq(("path", id + ".war", war("Hello"))))

  /**
   * Extracts the first messages div; (?s) lets the match span lines, and a missing div gives "",
   * which also serves as the failure text.
   */
  private def messages(page: Page): String = "(?s)<div id=\"messages\">.*?</div>".r.findFirstIn(page.body).getOrElse("")

  @Test def installDeployAndReadTheApplication(): Unit = {
    val browser = new Browser().signIn()
    try {
      val installed = install(browser, "hello")
      assertTrue(messages(installed), messages(installed).contains("[hello] (WAR) was installed"))
      // The installed archive is expected under the domain's .applications/<id> folder with its
      // original file name.
      assertTrue(new File(ConsoleServer.home, "domains/domain1/.applications/hello/hello.war").isFile)

      val deployed = browser.post("/applications?deploy&installed", "selectedID" -> "hello", "servers" -> "adminServer", "contextPath" -> "/hello")
      assertTrue(messages(deployed), messages(deployed).contains("[hello] was deployed to adminServer"))
      assertTrue(deployed.body.contains("RUNNING"))
      // The regex needs a deployed-application block with id hello followed later by the server
      // name adminServer.
      assertTrue(domainXml, domainXml.matches("(?s).*<deployed-application>\\s*<id>hello</id>.*<name>adminServer</name>.*"))

      val info = browser.get("/applications/hello")
      assertEquals(200, info.status)
      assertTrue(info.body.contains("/applications/hello/adminServer"))
      val detail = browser.get("/applications/hello/adminServer")
      assertTrue(detail.body.contains("Hello") && detail.body.contains("sample.Hello"))

      val reloaded = browser.post("/applications/hello/adminServer/reload/hello")
      assertTrue(messages(reloaded), messages(reloaded).contains("[hello] was reloaded"))
    } finally browser.post("/applications", "uninstall" -> "uninstall", "selectedID" -> "hello")
    assertFalse(domainXml.contains("<id>hello</id>"))
    assertFalse(new File(ConsoleServer.home, "domains/domain1/.applications/hello").exists)
  }

  @Test def stopStartTargetsAndUndeployChangeStateAndConfiguration(): Unit = {
    val browser = new Browser().signIn()
    try {
      install(browser, "states")
      // onlyDistribute stops short of starting, so the state reads DISTRIBUTED until start is
      // posted.
      browser.post("/applications?deploy&installed", "selectedID" -> "states", "onlyDistribute" -> "true", "servers" -> "adminServer")
      assertTrue(browser.get("/applications/states").body.contains("DISTRIBUTED"))
      // start and stop are sent as name=value pairs, the shape a form button posts.
      assertTrue(messages(browser.post("/applications", "start" -> "start", "selectedID" -> "states")).contains("started on adminServer"))
      assertTrue(messages(browser.post("/applications", "stop" -> "stop", "selectedID" -> "states")).contains("stopped on adminServer"))
      assertTrue(browser.get("/applications/states").body.contains("STOPPED"))

      browser.post("/applications/states/addtarget", "id" -> "states", "clusters" -> "cluster1")
      assertTrue(domainXml.matches("(?s).*<id>states</id>.*<cluster>\\s*<name>cluster1</name>.*"))
      val removed = browser.post("/applications/states/removetarget", "id" -> "states", "clusters" -> "cluster1")
      // After removing cluster1, the message lists only the remaining target.
      assertTrue(messages(removed), messages(removed).contains("now: adminServer"))

      val undeployed = browser.post("/applications", "undeploy" -> "undeploy", "selectedID" -> "states")
      assertTrue(messages(undeployed), messages(undeployed).contains("[states] was undeployed"))
      assertFalse(domainXml.contains("<id>states</id>"))
      // Undeploying removes the configuration entry but keeps the application installed.
      assertTrue(undeployed.body.contains("INSTALLED"))
    } finally browser.post("/applications", "uninstall" -> "uninstall", "selectedID" -> "states")
  }

  @Test def installWithoutFileOrTwiceIsRefused(): Unit = {
    val browser = new Browser().signIn()
    // A multipart post with no file part is refused before anything is installed.
    val noFile = browser.postMultipart("/applications", Seq("_method" -> "put", "id" -> "nothing"), Nil)
    assertTrue(messages(noFile), messages(noFile).contains("No application archive was given"))
    try {
      install(browser, "twice")
      val again = install(browser, "twice")
      assertTrue(messages(again), messages(again).contains("[twice] is already installed"))
    } finally browser.post("/applications", "uninstall" -> "uninstall", "selectedID" -> "twice")
  }

  @Test def unknownTargetOrNoSelectionIsRefused(): Unit = {
    val browser = new Browser().signIn()
    try {
      install(browser, "target")
      val unknown = browser.post("/applications?deploy&installed", "selectedID" -> "target", "servers" -> "noSuchServer")
      assertTrue(messages(unknown), messages(unknown).contains("Unknown target server: noSuchServer"))
      // An unknown server is refused and leaves the domain XML unchanged.
      assertFalse(domainXml.contains("<id>target</id>"))
      val noTarget = browser.post("/applications", "deploy" -> "deploy", "selectedID" -> "target")
      assertTrue(messages(noTarget), messages(noTarget).contains("No target was given"))
      val fromPath = browser.post("/applications", "path" -> "/no/such/archive.war", "servers" -> "adminServer")
      // This refusal is checked in the whole body rather than in the messages div.
      assertTrue(fromPath.body, fromPath.body.contains("does not exist"))
    } finally browser.post("/applications", "uninstall" -> "uninstall", "selectedID" -> "target")
    // This runs after cleanup, with no selectedID at all.
    val none = browser.post("/applications", "start" -> "start")
    assertTrue(messages(none), messages(none).contains("No application was selected"))
  }
}
