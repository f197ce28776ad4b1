/*
 * Checks the console's configuration lock cycle: a saved change stays pending until it is
 * activated, and with auto-lock a save goes straight into domain.xml. A second user is refused a
 * lock that is already held unless it forces it, and the runtime view shows a running server's
 * configuration read-only. Tests compare page bodies and the text of domainXml. Each test that
 * changes a setting or holds a lock undoes it in finally.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Lock & edit / activate" and the runtime-configuration view. */
class LockAndEditTest {

  @Test def lockedChangeIsPendingUntilActivatedThenStandsInDomainXml(): Unit = {
    val text = unique("desc")
    edit { browser =>
      val saved = browser.post("/domain", "description" -> text)
      assertTrue(saved.body.contains("Saved."))
      // The change is saved under the lock but not yet activated, so domainXml must not carry the
      // unique text.
      assertFalse("pending until activation", domainXml.contains(text))
      val activated = activate(browser)
      assertTrue(activated.body, activated.body.contains("The changes of domain were activated."))
    }
    assertTrue(domainXml.contains("<description>" + text + "</description>"))
  }

  @Test def runtimeViewShowsARunningServerReadOnlyUntilLeft(): Unit = {
    val browser = new Browser().signIn()
    assertTrue(browser.get("/runtime").body.contains("/runtime/activate/adminServer"))
    try {
      browser.post("/runtime/activate/adminServer")
      val domain = browser.get("/domain")
      assertTrue(domain.body.contains("Showing the running configuration of server adminServer"))
      assertTrue(domain.body.contains("<textarea disabled=\"disabled\" name=\"description\">"))
    } finally browser.post("/runtime/cancel")
    // After /runtime/cancel the domain page must no longer show the running-configuration banner.
    assertFalse(browser.get("/domain").body.contains("Showing the running configuration"))
  }

  /** Each save takes the lock and is activated, also the one after the page that the first save led to. */
  @Test def withAutoLockASaveTakesTheLockAndIsActivated(): Unit = {
    val browser = new Browser().signIn()
    browser.post("/settings", "autoLock" -> "true", "_autoLock" -> "on")
    // Two saves run in turn, and the second shows that auto-lock still takes the lock on the page
    // the first save led to.
    try for (text <- Seq(unique("auto"), unique("again"))) {
      browser.get("/domain")
      val saved = browser.post("/domain", "description" -> text)
      assertTrue(saved.body, saved.body.contains("Saved."))
      assertTrue(domainXml.contains("<description>" + text + "</description>"))
    } finally {
      // Posting only the _autoLock marker, with no autoLock value, sends the checkbox as unchecked
      // and so turns auto-lock off.
      browser.post("/settings", "_autoLock" -> "on")
      browser.post("/lockAndEdit/cancel")
    }
  }

  /** A second user is refused the lock the first holds, meets the try-lock page, and can take the lock by force. */
  @Test def anotherUserIsRefusedTheLockUntilTakingItByForce(): Unit = withSecondUser { other =>
    val admin = new Browser().signIn()
    try {
      admin.post("/lockAndEdit/start")
      val refused = other.post("/lockAndEdit/start")
      assertTrue(refused.body, refused.body.contains("Another user holds the configuration lock."))
      assertTrue(refused.body.contains("/lockAndEdit/start/force"))

      other.post("/lockAndEdit/start/force")
      val text = unique("forced")
      assertTrue(other.post("/domain", "description" -> text).body.contains("Saved."))
      // After the force, admin no longer holds the lock, so its save must be refused.
      assertFalse(admin.post("/domain", "description" -> "lost").body.contains("Saved."))
      other.post("/lockAndEdit/cancel")
      // other cancelled without activating, so its text must never reach domainXml.
      assertFalse(domainXml.contains(text))
    } finally {
      // Both users cancel in finally, whichever of them ends up holding the lock.
      other.post("/lockAndEdit/cancel")
      admin.post("/lockAndEdit/cancel")
    }
  }
}
