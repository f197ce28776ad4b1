/*
 * Covers console commands, page search and help, the per-user console settings, password
 * encryption and the file browser, each through its own signed-in Browser. The settings tests
 * restore state in finally. The first posts the default values again. The second turns the
 * settings file into a directory so it cannot be written, then deletes that directory and writes
 * back the file's former bytes if there were any.
 */
package jeus.tool.webadmin.test

import java.nio.file.{Files, Paths}

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Jobs "Console commands", "Help and page search", "Console settings" and "Shared UI helpers". */
class ConsoleToolsTest {

  @Test def consoleCommandIsAnsweredByTheStandInConsole(): Unit = {
    val browser = new Browser().signIn()
    assertTrue(browser.get("/console").body.contains("id=\"consoleForm\""))
    val answer = browser.post("/console", "command" -> "serverinfo").body
    assertTrue(answer, answer.contains("adminServer(*)") && answer.contains("RUNNING"))
  }

  @Test def unknownOrBlankCommandIsAnsweredWithAMessage(): Unit = {
    val browser = new Browser().signIn()
    assertTrue(browser.post("/console", "command" -> "no-such-command").body.contains("Unknown command [no-such-command]"))
    // A command of only spaces counts as blank, and the whole answer is the message with no page
    // around it.
    assertEquals("Enter a command.", browser.post("/console", "command" -> "  ").body)
  }

  @Test def pageSearchFindsTheServerPageAndHelpOpensTheMappedPage(): Unit = {
    val browser = new Browser().signIn()
    val result = browser.post("/search", "query" -> "adminServer", "from" -> "/sitemap").body
    assertTrue(result, result.contains("<a href=\"/servers/adminServer\">"))
    val help = browser.get("/help?helpUrl=domain").body
    assertTrue(help.contains("/online_help/default/admin/domain.html"))
    assertTrue(browser.get("/online_help/default/admin/domain.html").body.contains("<h1>Domain</h1>"))
  }

  @Test def emptyQueryIsAnsweredWithAnError(): Unit = {
    val result = new Browser().signIn().post("/search", "query" -> "", "from" -> "/sitemap").body
    assertTrue(result, result.contains("Enter words to search for."))
  }

  @Test def settingsChangePersistsForTheNextSession(): Unit = {
    val browser = new Browser().signIn()
    // The marker without enableTableSort unticks table sorting; serverGroups holds one group per
    // line.
    browser.post("/settings", "_enableTableSort" -> "on", "serverGroups" -> "groupA\ngroupB")
    try {
      // A new Browser is a new session, so what it shows was read back from the stored settings.
      val next = new Browser().signIn().get("/settings").body
      assertTrue(next.contains("<input type=\"checkbox\" name=\"enableTableSort\" value=\"true\"/>"))
      assertTrue(next.contains("groupA\ngroupB"))
    } finally browser.post("/settings", "enableTableSort" -> "true", "_enableTableSort" -> "on", "serverGroups" -> "")
  }

  @Test def settingsThatCannotBeWrittenAreNotReportedAsSaved(): Unit = {
    // The path is the administrator's settings file as SettingsManager resolves it in this JVM.
    val file = Paths.get(new jeus.tool.webadmin.SettingsManager().getResource("settings.administrator.properties"))
    val kept = if (Files.exists(file)) Some(Files.readAllBytes(file)) else None
    Files.deleteIfExists(file)
    // A directory in the file's place makes the write fail.
    Files.createDirectory(file)
    try {
      val page = new Browser().signIn().post("/settings", "_enableTableSort" -> "on", "serverGroups" -> "")
      assertFalse(page.body.contains("The settings were saved."))
    } finally {
      Files.delete(file)
      // Only a file that existed before is written back; otherwise the path stays absent.
      kept.foreach(Files.write(file, _))
    }
  }

  @Test def passwordEncryptedThroughTheConsoleIsAcceptedAtSignIn(): Unit = {
    val user = unique("enc")
    val browser = new Browser().signIn()
    // The answer body is the encrypted text itself, prefixed with the algorithm in braces.
    val encrypted = browser.post("/password", "algorithm" -> "AES", "password" -> "pw12345").body
    assertTrue(encrypted, encrypted.startsWith("{AES}"))
    // An empty algorithm returns the password unchanged.
    assertEquals("plain", browser.post("/password", "algorithm" -> "", "password" -> "plain").body)
    edit { browser =>
      // The new user's stored password is the encrypted value, so signing in with the plain one
      // shows the console can decrypt it.
      browser.post("/security/SYSTEM_DOMAIN/subjectgroup/user", "_method" -> "put", "createMode" -> "true", "name" -> user, "password" -> encrypted)
      activate(browser)
    }
    val signedIn = new Browser().post("/login", "username" -> user, "password" -> "pw12345")
    // A failed sign-in ends back on /login, so any other final URL means it worked.
    assertFalse(signedIn.url, signedIn.url.contains("/login"))
  }

  @Test def fileBrowserListsAServerDirectory(): Unit = {
    val page = new Browser().signIn().post("/navigation", "path" -> ConsoleServer.home.getPath, "directoryOnly" -> "true").body
    assertTrue(page, page.contains("data-path=\"" + new java.io.File(ConsoleServer.home, "domains").getPath + "\""))
    // The answer is a fragment listing entries, not a whole page.
    assertFalse(page.contains("<html"))
  }
}
