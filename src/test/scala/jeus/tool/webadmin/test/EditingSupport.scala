package jeus.tool.webadmin.test

import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files

/** Editing as the administrator does it: lock & edit, change, activate; the lock is always given back. */
object EditingSupport {
  def edit[T](body: Browser => T): T = {
    val browser = new Browser().signIn()
    editing(browser)(body(browser))
  }

  /** Runs `body` with `browser` holding the configuration lock; whatever it leaves pending is cancelled. */
  def editing[T](browser: Browser)(body: => T): T = {
    browser.post("/lockAndEdit/start")
    try body finally browser.post("/lockAndEdit/cancel")
  }

  def activate(browser: Browser): Page = browser.post("/lockAndEdit/activate")

  /** The domain configuration as the host's files hold it. */
  def domainXml: String =
    new String(Files.readAllBytes(ConsoleServer.home.toPath.resolve("domains/domain1/config/domain.xml")), UTF_8)

  /** A name no earlier run of the same JVM used. */
  def unique(prefix: String): String = prefix + java.lang.Long.toString(System.nanoTime() % 1000000000L, 36)

  /** Runs `body` with the browser of a second administrator, signed in; the account is removed afterwards. */
  def withSecondUser[T](body: Browser => T): T = {
    val user = unique("second")
    edit { b =>
      b.post("/security/SYSTEM_DOMAIN/subjectgroup/user", "_method" -> "put", "createMode" -> "true",
        "name" -> user, "password" -> "secret123", "group" -> "Administrators")
      activate(b)
    }
    val other = new Browser()
    other.post("/login", "username" -> user, "password" -> "secret123")
    try body(other) finally edit { b =>
      b.post(s"/security/SYSTEM_DOMAIN/subjectgroup/user/$user", "_method" -> "delete")
      activate(b)
    }
  }
}
