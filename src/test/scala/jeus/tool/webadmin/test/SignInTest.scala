/*
 * Signs in through the console's /login form with fresh Browser instances and no editing. Where
 * the redirects end, read from the page URL (/login, /login?error or /login?logout), tells each
 * test how the request was handled.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Job "Sign in / sign out": the console's own form, security configuration and the host's sign-in service. */
class SignInTest {

  @Test def anonymousRequestEndsAtSignInPage(): Unit = {
    // An anonymous request is redirected to the sign-in form, which answers 200 and shows a
    // password field.
    val page = new Browser().get("/")
    assertEquals(200, page.status)
    assertTrue(page.url, page.url.endsWith("/login"))
    assertTrue(page.body.contains("name=\"password\""))
  }

  @Test def administratorSignsInAndOut(): Unit = {
    val browser = new Browser()
    // The built-in administrator signs in and lands on a home page naming adminServer.
    val home = browser.post("/login", "username" -> "administrator", "password" -> "jeus1234")
    assertEquals(200, home.status)
    assertFalse(home.url, home.url.contains("/login"))
    assertTrue(home.body.contains("adminServer"))

    // Signing out ends at /login?logout. After that, the same browser is sent back to sign in.
    val out = browser.get("/logout")
    assertTrue(out.url, out.url.endsWith("/login?logout"))
    assertTrue(browser.get("/").url.endsWith("/login"))
  }

  @Test def wrongPasswordOrUnknownUserIsRefused(): Unit = {
    // Each pair gets a new Browser: a wrong password and an unknown user must both end at
    // /login?error without a session.
    for ((user, password) <- Seq("administrator" -> "wrong", "nobody" -> "jeus1234")) {
      val browser = new Browser()
      val page = browser.post("/login", "username" -> user, "password" -> password)
      assertTrue(page.url, page.url.endsWith("/login?error"))
      assertTrue(browser.get("/").url.endsWith("/login"))
    }
  }
}
