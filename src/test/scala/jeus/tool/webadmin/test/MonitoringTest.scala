/*
 * Covers the monitoring pages for server status, threads, MBeans, system info, logs and connection
 * pools, reading them with a signed-in browser and matching page text. The thread tests start a
 * real sleeping thread in this JVM and find it by its id on adminServer's pages. server1 is only
 * listed, and its runtime pages must say that they cannot be read. The connection-pool test first
 * attaches datasource1 to adminServer under edit and activate, and detaches it again in finally.
 */
package jeus.tool.webadmin.test

import java.util.concurrent.CountDownLatch

import org.junit.Assert._
import org.junit.Test

/** Jobs "Server status monitoring & control", "Per-server runtime monitoring" and "Connection pool monitoring". */
class MonitoringTest {
  import EditingSupport._

  @Test def monitoringPageListsTheSampleServers(): Unit = {
    val page = new Browser().signIn().get("/monitoring/servers")
    assertEquals(200, page.status)
    assertTrue(page.body, page.body.contains("adminServer(*)"))
    assertTrue(page.body.contains("server1"))
    assertTrue(page.body.contains("RUNNING"))
    // Scans every input tag, and a tag qualifies when it carries both name="servers" and
    // value="server1", in any order within the tag.
    assertTrue("a check box selects server1", "<input[^>]*>".r.findAllIn(page.body)
      .exists(tag => tag.contains("name=\"servers\"") && tag.contains("value=\"server1\"")))
  }

  /** A thread the test starts is listed, its stack trace shows where it waits, and interrupting it ends its wait. */
  @Test def threadPageListsAndInterruptsAThreadTheTestStarted(): Unit = {
    val name = unique("probe-")
    val interrupted = new CountDownLatch(1)
    val thread = new Thread(new Runnable {
      // Sleeps two minutes so it is still waiting while the pages are read, and only an interrupt
      // counts the latch down.
      def run(): Unit = try Thread.sleep(120000) catch { case _: InterruptedException => interrupted.countDown() }
    }, name)
    // A daemon thread cannot keep the JVM alive if the interrupt never comes.
    thread.setDaemon(true)
    thread.start()
    val b = new Browser().signIn()
    val list = b.get("/monitoring/thread/adminServer")
    assertTrue(list.body.contains(name))
    // The list links each thread by its Java id, and the detail and interrupt requests reuse that
    // id.
    assertTrue(list.body.contains(s"/monitoring/thread/adminServer/${thread.getId}"))
    val detail = b.get(s"/monitoring/thread/adminServer/${thread.getId}")
    assertTrue(detail.body, detail.body.contains("java.lang.Thread.sleep"))
    // A post to the thread's own path asks the console to interrupt it.
    val after = b.post(s"/monitoring/thread/adminServer/${thread.getId}")
    assertTrue(after.body, after.body.contains(s"The thread [${thread.getId}] ($name) was interrupted."))
    // Waits up to 10 seconds for the catch block to count down, which shows that the interrupt
    // really reached the thread and not just that the page said so.
    assertTrue(interrupted.await(10, java.util.concurrent.TimeUnit.SECONDS))
  }

  @Test def threadStateFilterShowsOnlyThreadsInThatState(): Unit = {
    val b = new Browser().signIn()
    try {
      // The state reconn is expected to match no thread, which gives the zero count.
      val blocked = b.post("/monitoring/thread/adminServer?changeState", "threadState" -> "reconn")
      assertTrue(blocked.body, blocked.body.contains("0 thread(s) in the state [reconn]."))
      val active = b.post("/monitoring/thread/adminServer?changeState", "threadState" -> "active")
      assertTrue(active.body.contains("RUNNABLE"))
      // The > and < match TIMED_WAITING only as the whole text between two tags.
      assertFalse(active.body.contains(">TIMED_WAITING<"))
    } finally b.post("/monitoring/thread/adminServer?changeState", "threadState" -> "")
  }

  /** server1 is only marked in the stand-in's state: its runtime pages say that it cannot be read. */
  @Test def theRuntimeOfAServerOutsideThisProcessCannotBeRead(): Unit = {
    val b = new Browser().signIn()
    // Each of server1's runtime pages must give the same cannot-be-read message, and the page path
    // is the failure text.
    for (page <- Seq("/monitoring/thread/server1", "/monitoring/mbean/server1", "/monitoring/system-info/server1",
                     "/monitoring/connectionpool/server1", "/monitoring/server-log/server1")) {
      val body = b.get(page).body
      assertTrue(page, body.contains("The runtime of the server [server1] cannot be read"))
    }
    // A server name missing from the domain gets a different message from a known server whose
    // runtime cannot be read.
    assertTrue(b.get("/monitoring/jndi/nosuch").body.contains("The server [nosuch] does not exist in the domain."))
  }

  @Test def runtimePagesShowTheJvmsData(): Unit = {
    val b = new Browser().signIn()
    assertTrue(b.get("/monitoring/mbean/adminServer").body.contains("java.lang:type=Runtime"))
    // The system-info page must show this JVM's own VM name, read here from the same system
    // property.
    assertTrue(b.get("/monitoring/system-info/adminServer").body.contains(System.getProperty("java.vm.name")))
    assertTrue(b.get("/monitoring/web/adminServer").body.contains("http1"))
    val log = b.get("/monitoring/server-log/adminServer")
    assertTrue(log.body, log.body.contains("line(s) of the server log of [adminServer]"))
    // A non-numeric line count is refused, with the bad value quoted in the message.
    val bad = b.post("/monitoring/server-log/adminServer", "line" -> "many")
    assertTrue(bad.body.contains("The line count [many] is not a number."))
  }

  @Test def connectionPoolPageListsAConfiguredDataSourcesPool(): Unit = {
    edit { b =>
      b.post("/servers/adminServer", "dataSources.dataSource" -> "datasource1")
      activate(b)
    }
    try {
      val b = new Browser().signIn()
      val page = b.get("/monitoring/connectionpool/adminServer")
      assertTrue(page.body, page.body.contains("/monitoring/connectionpool/adminServer/datasource1"))
      // Disable, create and enable run in this order because create is refused only while the pool
      // is disabled.
      val disabled = b.post("/monitoring/connectionpool/adminServer/datasource1/disable")
      assertTrue(disabled.body.contains("The connection pool [datasource1] was disabled."))
      val refused = b.post("/monitoring/connectionpool/adminServer/datasource1/create")
      assertTrue(refused.body.contains("The connection pool [datasource1] is disabled."))
      assertTrue(b.post("/monitoring/connectionpool/adminServer/datasource1/enable").body.contains("was enabled."))
      assertTrue(b.get("/monitoring/connectionpool/adminServer/datasource1").body.contains("org.apache.derby.jdbc.ClientConnectionPoolDataSource"))
    } finally edit { b =>
      // Sends the list's marker field without any selected value, which undoes the earlier attach
      // of datasource1.
      b.post("/servers/adminServer", "_dataSources.dataSource" -> "1")
      activate(b)
    }
  }
}
