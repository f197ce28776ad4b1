/*
 * Checks with a second signed-in administrator that, once auto-lock is on, a console command that
 * saves nothing leaves the configuration lock free for another user.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Auto-lock gives back a lock under which nothing was saved. */
class AutoLockReleaseTest {

  @Test def withAutoLockARequestThatSavesNothingLeavesTheLockFree(): Unit = withSecondUser { other =>
    val admin = new Browser().signIn()
    // Posting autoLock with Spring's _autoLock marker turns the option on; the finally block posts
    // the marker alone, which turns it off again.
    admin.post("/settings", "autoLock" -> "true", "_autoLock" -> "on")
    try {
      admin.post("/console", "command" -> "serverinfo")
      // The second user asks for the lock right after the admin's command, so the page must not
      // say someone else holds it.
      val taken = other.post("/lockAndEdit/start")
      assertFalse(taken.body, taken.body.contains("Another user holds the configuration lock."))
      other.post("/lockAndEdit/cancel")
    } finally admin.post("/settings", "_autoLock" -> "on")
  }
}
