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
    assertFalse(browser.get("/domain").body.contains("Showing the running configuration"))
  }

  @Test def withAutoLockASaveTakesTheLockAndIsActivated(): Unit = {
    val browser = new Browser().signIn()
    val text = unique("auto")
    browser.post("/settings", "autoLock" -> "true", "_autoLock" -> "on")
    try {
      val saved = browser.post("/domain", "description" -> text)
      assertTrue(saved.body.contains("Saved."))
      assertTrue(domainXml.contains("<description>" + text + "</description>"))
    } finally {
      browser.post("/settings", "_autoLock" -> "on")
      browser.post("/lockAndEdit/cancel")
    }
  }

  /** A second user is refused the lock the first holds, meets the try-lock page, and can take the lock by force. */
  @Test def anotherUserIsRefusedTheLockUntilTakingItByForce(): Unit = {
    val user = unique("op")
    edit { b =>
      b.post("/security/SYSTEM_DOMAIN/subjectgroup/user", "_method" -> "put", "createMode" -> "true",
        "name" -> user, "password" -> "secret123", "group" -> "Administrators")
      activate(b)
    }
    val admin = new Browser().signIn()
    val other = new Browser()
    other.post("/login", "username" -> user, "password" -> "secret123")
    try {
      admin.post("/lockAndEdit/start")
      val refused = other.post("/lockAndEdit/start")
      assertTrue(refused.body, refused.body.contains("Another user holds the configuration lock."))
      assertTrue(refused.body.contains("/lockAndEdit/start/force"))

      other.post("/lockAndEdit/start/force")
      val text = unique("forced")
      assertTrue(other.post("/domain", "description" -> text).body.contains("Saved."))
      assertFalse(admin.post("/domain", "description" -> "lost").body.contains("Saved."))
      other.post("/lockAndEdit/cancel")
      assertFalse(domainXml.contains(text))
    } finally {
      other.post("/lockAndEdit/cancel")
      admin.post("/lockAndEdit/cancel")
      edit { b =>
        b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/user/$user", "_method" -> "delete")
        activate(b)
      }
    }
  }
}
