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
}
