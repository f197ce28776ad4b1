/*
 * Covers two behaviours. The monitoring page's start, suspend and stop buttons must be pressed in
 * that order, because each check reads the state the last press left. The second test saves a
 * thread pool minimum with max and keepAliveTime left blank.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Server control on the monitoring page, a pool minimum with the maximum left to its default. */
class ServerControlAndPoolDefaultTest {
  import EditingSupport._

  @Test def monitoringButtonsStartSuspendAndStopAServer(): Unit = {
    val browser = new Browser().signIn()
    // Posts server1 as ticked and the button as a field named after itself, with an empty timeout,
    // and returns the page body.
    def press(button: String) =
      browser.post("/monitoring/servers", "servers" -> "server1", button -> button, "timeout" -> "").body
    try {
      assertTrue(press("start").contains("<td>server1</td><td>RUNNING</td>"))
      assertTrue(press("suspend").contains("<td>server1</td><td>SUSPENDED</td>"))
      assertTrue(press("stop").contains("<td>server1</td><td>SHUTDOWN</td>"))
    } finally browser.post("/servers", "stop" -> "stop", "servers" -> "server1")
  }

  @Test def aMinimumBelowTheDefaultMaximumIsSaved(): Unit = edit { browser =>
    val saved = browser.post("/servers/server1/systemthreadpool", "min" -> "2", "max" -> "", "keepAliveTime" -> "")
    assertTrue(saved.body.contains("Saved."))
  }
}
