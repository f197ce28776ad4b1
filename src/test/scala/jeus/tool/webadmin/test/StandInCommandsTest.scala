/*
 * Checks two host commands run through the console: connection-pool actions on adminServer's
 * h2sample data source, and redeploying an application with another deployment plan. messages cuts
 * the page's messages div out, so assertions and failure output see only the command results.
 */
package jeus.tool.webadmin.test

import java.io.ByteArrayOutputStream
import java.util.zip.{ZipEntry, ZipOutputStream}

import org.junit.Assert._
import org.junit.Test

/** Jobs "Connection pool monitoring" and "Deployment plans": host commands that act on what the console sends. */
class StandInCommandsTest {
  import EditingSupport._

  /**
   * (?s) lets . cross lines, and the lazy .*? stops at the first </div>. It returns "" when the
   * page has no messages div.
   */
  private def messages(page: Page): String = "(?s)<div id=\"messages\">.*?</div>".r.findFirstIn(page.body).getOrElse("")

  @Test def connectionsAreReturnedAndDestroyedByTheIdsTheConsoleSends(): Unit = {
    edit { b =>
      // Binds h2sample to adminServer and activates first, so that the pool's monitoring pages
      // exist.
      b.post("/servers/adminServer", "dataSources.dataSource" -> "h2sample")
      activate(b)
    }
    val b = new Browser().signIn()
    val detail = "/monitoring/connectionpool/adminServer/h2sample"
    b.post(detail + "/create")
    // After the create post, the detail page must show exactly two distinct ids of the form
    // h2sample-<digits>. distinct folds repeats of one id on the page.
    val cids = "h2sample-\\d+".r.findAllIn(b.get(detail).body).toList.distinct
    assertEquals(2, cids.size)
    // The first id is returned through its path and the second destroyed through the form. The
    // final table keeps the first and loses the second.
    val returned = b.post(detail + "/return/" + cids(0))
    assertTrue(messages(returned), messages(returned).contains(s"${cids(0)} were returned to the pool [h2sample]"))
    val destroyed = b.post(detail, "destroy" -> "destroy", "selectedID" -> cids(1))
    assertTrue(messages(destroyed), messages(destroyed).contains("1 connection(s) of the pool [h2sample] were destroyed"))
    val table = b.get(detail).body
    assertTrue(table.contains(cids(0)) && !table.contains(cids(1)))
  }

  @Test def redeployWithAnotherPlanRecordsIt(): Unit = {
    val b = new Browser().signIn()
    val war = new ByteArrayOutputStream
    // Builds a minimal WAR in memory holding only WEB-INF/web.xml. close finishes the archive
    // before its bytes are read.
    val zip = new ZipOutputStream(war)
    zip.putNextEntry(new ZipEntry("WEB-INF/web.xml"))
    zip.write("<web-app/>".getBytes("UTF-8"))
    zip.close()
    for (p <- Seq("p1.xml", "p2.xml"))
      b.postMultipart("/deployment-plans", Seq("_method" -> "put", "name" -> p), Seq(("path", p, "<deployment-plan/>".getBytes("UTF-8"))))
    try {
      b.postMultipart("/applications", Seq("_method" -> "put"), Seq(("path", "planned.war", war.toByteArray)))
      // Deploys the installed application with p1.xml. The redeploy then sends an empty file part
      // with p2.xml as the new plan.
      b.post("/applications?deploy&installed", "selectedID" -> "planned", "servers" -> "adminServer", "plan" -> "p1.xml")
      val redeployed = b.postMultipart("/applications/planned/redeploy", Seq("id" -> "planned", "plan" -> "p2.xml"), Seq(("path", "", Array[Byte]())))
      assertTrue(messages(redeployed), messages(redeployed).contains("[planned] was redeployed"))
      // The tempered ((?!</deployed-application>).)* keeps <plan>p2.xml</plan> inside the same
      // deployed-application element as <id>planned</id>.
      assertTrue(domainXml, domainXml.matches("(?s).*<id>planned</id>((?!</deployed-application>).)*<plan>p2.xml</plan>.*"))
    } finally {
      // Uninstalls the application and deletes both plans even when a check failed.
      b.post("/applications", "uninstall" -> "uninstall", "selectedID" -> "planned")
      for (p <- Seq("p1.xml", "p2.xml")) b.post("/deployment-plans/" + p, "_method" -> "delete")
    }
  }
}
