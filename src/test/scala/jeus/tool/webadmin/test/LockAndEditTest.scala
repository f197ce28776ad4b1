package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EnginesLifecycleSupport._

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
}
