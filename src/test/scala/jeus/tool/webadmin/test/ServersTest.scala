/*
 * Checks the servers list and the per-server pages: create, delete, duplicate, start and stop, and
 * grouping. The list is read through row, which cuts one server's table row out around the anchor
 * built by link, so a state such as RUNNING is checked for that server only. Domain changes go
 * inside editing and are kept by posting /lockAndEdit/activate. Tests that start servers stop
 * server1 again in finally, and the duplicate tests never activate, so domainXml must not show
 * their copies.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

/** Job "Servers: list, create, duplicate, delete, start/stop" (ServersController, ServerController and its create and duplicate controllers). */
class ServersTest {
  import EditingSupport._

  /** The list's row of one server, from its link to the end of the row. */
  private def row(page: Page, server: String): String = {
    // Fails with a message naming the server if its link is missing. Otherwise it cuts from the
    // link to the next </tr>. If no </tr> follows, indexOf gives -1 and substring throws.
    val start = page.body.indexOf(link(server))
    assertTrue(server + " is listed", start >= 0)
    page.body.substring(start, page.body.indexOf("</tr>", start))
  }

  /** The list's link to a server (the page's history box links it too, under another text). */
  private def link(server: String) = "href=\"/servers/" + server + "\">" + server + "</a>"

  @Test def createThenDeleteAServer(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      assertTrue(browser.get("/servers?create").body.contains("name=\"createMode\""))
      // listener[0] is the base listener named by listeners.base. jvmOption lines are split on
      // newlines, so -Dcreated=1 becomes its own jvm-option element.
      val created = browser.post("/servers", "_method" -> "put", "createMode" -> "true", "name" -> "created1",
        "listeners.base" -> "base", "listeners.listener[0].name" -> "base", "listeners.listener[0].listenPort" -> "9936",
        "jvmConfig.jvmOption" -> "-Xmx256m\n-Dcreated=1")
      assertTrue(created.url, created.url.endsWith("/servers/created1"))
      browser.post("/lockAndEdit/activate")
    }
    val xml = domainXml
    assertTrue(xml.contains("<name>created1</name>"))
    assertTrue(xml.contains("<listen-port>9936</listen-port>"))
    assertTrue(xml.contains("<jvm-option>-Dcreated=1</jvm-option>"))
    // After activation the new server is listed but not started, so its row says SHUTDOWN.
    assertTrue(row(browser.get("/servers"), "created1").contains("SHUTDOWN"))

    editing(browser) {
      val deleted = browser.post("/servers/created1", "_method" -> "delete")
      assertTrue(deleted.url, deleted.url.endsWith("/servers"))
      browser.post("/lockAndEdit/activate")
    }
    assertFalse(domainXml.contains("<name>created1</name>"))
    assertFalse(browser.get("/servers").body.contains(link("created1")))
  }

  @Test def startThenStopAServerAndReadItsStatus(): Unit = {
    val browser = new Browser().signIn()
    // Starting from the server's own page redirects to the list, where server1's row must read
    // RUNNING.
    val started = browser.post("/servers/server1/start", "name" -> "server1")
    assertTrue(started.url, started.url.endsWith("/servers"))
    assertTrue(row(started, "server1").contains("RUNNING"))
    try {
      val stopped = browser.post("/servers/server1/stop", "name" -> "server1", "timeout" -> "10")
      assertTrue(row(stopped, "server1").contains("SHUTDOWN"))
    } finally browser.post("/servers", "stop" -> "stop", "servers" -> "server1")
  }

  @Test def aSelectionStartsAndStopsEveryTickedServerAndAnEmptyOneIsRefused(): Unit = {
    val browser = new Browser().signIn()
    // A start with no server ticked is refused with a message.
    val empty = browser.post("/servers", "start" -> "start")
    assertTrue(empty.body.contains("Select at least one server."))
    try {
      // standby=true starts the ticked server in STANDBY rather than RUNNING.
      val started = browser.post("/servers", "start" -> "start", "servers" -> "server1", "standby" -> "true")
      assertTrue(row(started, "server1").contains("STANDBY"))
      // the admin server already runs: the command's error comes back on the page
      val again = browser.post("/servers", "start" -> "start", "servers" -> "adminServer")
      assertTrue(again.body.contains("already RUNNING"))
    } finally {
      // Runs even after a failed check, so server1 is always stopped, and the stop is asserted as
      // well.
      val stopped = browser.post("/servers", "stop" -> "stop", "servers" -> "server1")
      assertTrue(row(stopped, "server1").contains("SHUTDOWN"))
    }
  }

  @Test def createRefusesATakenNameAndAnInvalidId(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // An empty expected message means only the generic create failure is checked for that name.
      for ((name, message) <- Seq("server1" -> "server1 is already in use.", "bad name!" -> "")) {
        val page = browser.post("/servers", "_method" -> "put", "createMode" -> "true", "name" -> name)
        // A refused create does not move on to a /servers/<name> page.
        assertFalse(page.url, page.url.contains("/servers/"))
        assertTrue(page.body.contains("Could not create the item."))
        if (message.nonEmpty) assertTrue(page.body.contains(message))
      }
    }
    assertFalse(domainXml.contains("bad name!"))
  }

  @Test def duplicateRefusesAnOutOfRangePortAndATakenName(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // A put on an existing server's path duplicates it. A port of 70000 is out of range.
      val port = browser.post("/servers/server1", "_method" -> "put", "name" -> "dup1", "port" -> "70000")
      assertTrue(port.body.contains("Enter a port number from 0 to 65535."))
      assertTrue(port.body.contains("Could not duplicate server1."))
      val taken = browser.post("/servers/server1", "_method" -> "put", "name" -> "adminServer")
      assertTrue(taken.body.contains("adminServer is already in use."))
      // The step rule accepts 0 or values of 10 and up, so 5 is refused.
      val step = browser.post("/servers/server1", "_method" -> "put", "numberOfServer" -> "2", "step" -> "5")
      assertTrue(step.body.contains("The port step must be 0 (ports are not shifted) or 10 or more."))
      // A name alone is not enough here: the page reports failure and must not show the success
      // message.
      val samePorts = browser.post("/servers/server1", "_method" -> "put", "name" -> "dup1")
      assertTrue(samePorts.body.contains("Could not duplicate server1."))
      assertFalse(samePorts.body.contains("Duplicated server1."))
    }
    assertFalse(domainXml.contains("<name>dup1</name>"))
  }

  @Test def duplicateOneAndSeveralServers(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // One copy with its own port 9946 succeeds.
      val one = browser.post("/servers/server1", "_method" -> "put", "name" -> "copy1", "port" -> "9946")
      assertTrue(one.body.contains("Duplicated server1."))
      // numberOfServer=2 with baseName many and step 10 gives servers many and many1, checked in
      // the list below.
      val several = browser.post("/servers/server1", "_method" -> "put", "numberOfServer" -> "2", "baseName" -> "many", "step" -> "10")
      assertTrue(several.body.contains("Duplicated server1 2 times."))
      val list = browser.get("/servers")
      for (name <- Seq("copy1", "many", "many1")) assertTrue(name, list.body.contains(link(name)))
      // the copies and the deletion of the ticked ones stay pending and are cancelled
      val deleted = browser.post("/servers", "_method" -> "delete", "servers" -> "copy1", "servers" -> "many")
      assertTrue(deleted.body.contains("Deleted copy1."))
      assertFalse(deleted.body.contains(link("many")))
    }
    // Nothing was activated, so copy1 never reaches domainXml.
    assertFalse(domainXml.contains("<name>copy1</name>"))
  }

  @Test def deletingAClusterMemberFollowsTheReferenceSetting(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      val page = browser.post("/servers/server1", "_method" -> "delete")
      // either the member is taken out of cluster1 with the server, or the deletion is refused
      assertTrue(page.body.contains("Removed server server1 from cluster cluster1.") ||
        page.body.contains("Server server1 belongs to cluster cluster1; remove it from the cluster first."))
    }
    // Either way, without activation server1 remains a cluster member in domainXml.
    assertTrue(domainXml.contains("<server-name>server1</server-name>"))
  }

  @Test def groupingTheListByNodeGroupOrCluster(): Unit = {
    val browser = new Browser().signIn()
    try {
      // Grouping by cluster shows a heading per cluster. The finally post returns the list to
      // ungrouped for later tests.
      val byCluster = browser.post("/servers", "changeGroup" -> "x", "groupType" -> "cluster")
      assertTrue(byCluster.body.contains("<h3 class=\"group\">cluster1</h3>"))
    } finally browser.post("/servers", "changeGroup" -> "x", "groupType" -> "none")
  }
}
