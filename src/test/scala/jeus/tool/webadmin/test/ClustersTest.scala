/*
 * Exercises the cluster pages through a signed-in Browser and checks results in the HTML and in
 * the host's domain.xml. Changes run inside editing blocks, which take the configuration lock and
 * cancel whatever is left pending, so each block activates before it ends. The lifecycle test
 * starts, suspends and resumes a new cluster. In finally it stops the cluster and deletes it with
 * its member server, so later tests see the domain as before. row picks one cluster's table row
 * out of the list to read its running flag.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

/** Job "Clusters": list, create, delete, start/stop/suspend/resume and the cluster settings pages. */
class ClustersTest {
  import EditingSupport._

  /** The clusters list's row of one cluster. */
  private def row(page: Page, cluster: String): String = {
    // the list's link (the history box links the cluster too, under another text)
    val start = page.body.indexOf("href=\"/clusters/" + cluster + "\">" + cluster + "</a>")
    assertTrue(cluster + " is listed", start >= 0)
    // The row runs from the cluster's link to the next </tr>, so the flag is read only from that
    // cluster's cells.
    page.body.substring(start, page.body.indexOf("</tr>", start))
  }

  @Test def createAClusterOfOneServerAndStartIt(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // The member server has to exist first, because the create form only offers existing servers
      // as options.
      browser.post("/servers", "_method" -> "put", "createMode" -> "true", "name" -> "member1")
      assertTrue(browser.get("/clusters?create").body.contains("<option value=\"member1\">member1</option>"))
      // A successful create redirects to the new cluster's page, which shows in the final URL.
      val created = browser.post("/clusters", "_method" -> "put", "createMode" -> "true", "name" -> "clusterA", "servers.serverName" -> "member1")
      assertTrue(created.url, created.url.endsWith("/clusters/clusterA"))
      browser.post("/lockAndEdit/activate")
    }
    assertTrue(domainXml.contains("<server-name>member1</server-name>"))
    try {
      // The running column reads false before start and true after it.
      assertTrue(row(browser.get("/clusters"), "clusterA").contains("false"))
      val started = browser.post("/clusters/clusterA", "start" -> "start", "name" -> "clusterA")
      assertTrue(row(started, "clusterA").contains("true"))
      assertTrue(browser.get("/servers").body.contains("RUNNING"))
      val suspended = browser.post("/clusters/clusterA", "suspend" -> "suspend")
      assertTrue(suspended.body.contains("member1 : SUSPENDED"))
      val resumed = browser.post("/clusters/clusterA", "resume" -> "resume")
      assertTrue(resumed.body.contains("member1 : RUNNING"))
    } finally {
      // Stopping comes before the delete, and the delete runs under its own lock, so cleanup
      // happens even when an assertion in the try failed.
      val stopped = browser.post("/clusters/clusterA", "stop" -> "stop", "name" -> "clusterA")
      assertTrue(row(stopped, "clusterA").contains("false"))
      editing(browser) {
        browser.post("/clusters/clusterA", "_method" -> "delete")
        // The member server is deleted too, so the server this test added leaves the domain.
        browser.post("/servers/member1", "_method" -> "delete")
        browser.post("/lockAndEdit/activate")
      }
    }
    assertFalse(domainXml.contains("clusterA"))
  }

  @Test def createRefusesAClusterWithoutServersOrWithATakenName(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // Without servers.serverName the create is refused with a field error and a form-level
      // error, and clusterB is never written.
      val noServers = browser.post("/clusters", "_method" -> "put", "createMode" -> "true", "name" -> "clusterB")
      assertTrue(noServers.body.contains("Enter a value."))
      assertTrue(noServers.body.contains("Could not create the item."))
      // cluster1 already exists in the sample domain, so its name is refused.
      val taken = browser.post("/clusters", "_method" -> "put", "createMode" -> "true", "name" -> "cluster1", "servers.serverName" -> "adminServer")
      assertTrue(taken.body.contains("cluster1 is already in use."))
    }
    assertFalse(domainXml.contains("clusterB"))
  }

  @Test def stoppingAStoppedClusterShowsTheCommandsError(): Unit = {
    // cluster1's member server1 is down in the sample domain, so stop shows the command's error
    // for it.
    val page = new Browser().signIn().post("/clusters/cluster1", "stop" -> "stop", "name" -> "cluster1")
    assertTrue(page.body.contains("server1 : already SHUTDOWN"))
  }

  @Test def sessionRouterAndResourceReferencesOfACluster(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      val saved = browser.post("/clusters/cluster1/sessionrouterconfig", "reservedThreadNum" -> "7", "connectTimeout" -> "5000")
      assertTrue(saved.body.contains("value=\"7\""))
      val ref = browser.post("/clusters/cluster1/resref", "_method" -> "put", "createMode" -> "true", "refName" -> "clref1", "exportName" -> "datasource1")
      assertTrue(ref.body.contains("clref1"))
      // servers.serverName is posted again with the data source, so the cluster keeps server1 as
      // its member.
      val edited = browser.post("/clusters/cluster1", "servers.serverName" -> "server1", "dataSources.dataSource" -> "datasource1")
      assertTrue(edited.body.contains("Saved."))
      browser.post("/lockAndEdit/activate")
    }
    val xml = domainXml
    assertTrue(xml.contains("<reserved-thread-num>7</reserved-thread-num>"))
    assertTrue(xml.contains("<ref-name>clref1</ref-name>"))
    editing(browser) {
      // Posting delete removes the session router settings this test saved.
      browser.post("/clusters/cluster1/sessionrouterconfig", "delete" -> "delete")
      browser.post("/clusters/cluster1/resref/clref1", "_method" -> "delete")
      // The _dataSources marker with no dataSources values clears the cluster's data source list.
      browser.post("/clusters/cluster1", "servers.serverName" -> "server1", "_dataSources.dataSource" -> "1")
      browser.post("/lockAndEdit/activate")
    }
    assertFalse(domainXml.contains("clref1"))
  }
}
