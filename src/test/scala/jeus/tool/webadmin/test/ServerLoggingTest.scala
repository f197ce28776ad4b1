/*
 * Works on adminServer's jeus system logger and on server1's user logger inside edit sessions.
 * Only the first test activates and then looks for the new handler's name and file in domainXml.
 * The others post bad or borderline forms and read the messages on the returned page.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Server logging": system loggers, the user logger and their handlers. */
class ServerLoggingTest {
  /**
   * Base path of the jeus logger, with its handler pages below it, as in logger + "/filehandler".
   */
  private val logger = "/servers/adminServer/systemlogging/jeus"

  @Test def fileHandlerAddedToASystemLoggerStandsInTheDomainAfterActivation(): Unit = {
    val name = unique("fh")
    edit { browser =>
      // The create form must answer 200 before the post is made.
      assertEquals(200, browser.get(logger + "/filehandler?create").status)
      val page = browser.post(logger + "/filehandler", "_method" -> "put", "createMode" -> "true",
        "name" -> name, "fileName" -> "logs/extra.log", "level" -> "FINE")
      assertTrue(page.url, page.url.endsWith(logger))
      assertTrue(page.body.contains(name))
      activate(browser)
    }
    val xml = domainXml
    assertTrue(xml.contains("<name>" + name + "</name>"))
    assertTrue(xml.contains("<file-name>logs/extra.log</file-name>"))
  }

  @Test def handlerFormRejectsABadNameATakenNameAndANegativeCount(): Unit = edit { browser =>
    // Each pair is a name and its expected message. A space breaks the name's character rule, and
    // fileHandler already belongs to this logger, as the next test's link shows.
    for ((name, message) <- Seq("bad name" -> "Use only letters", "fileHandler" -> "fileHandler is already in use.")) {
      val page = browser.post(logger + "/filehandler", "_method" -> "put", "createMode" -> "true", "name" -> name)
      assertTrue(page.body.contains("Could not create the item."))
      assertTrue(name, page.body.contains(message))
    }
    // A negative rotationCount is refused even when the name is valid.
    val negative = browser.post(logger + "/filehandler", "_method" -> "put", "createMode" -> "true",
      "name" -> unique("fh"), "rotationCount" -> "-1")
    assertTrue(negative.body.contains("Enter 0 or a greater number."))
  }

  @Test def aRefusedLoggerSaveStillListsItsHandlers(): Unit = edit { browser =>
    // Even after a refused save, the logger page still links its existing fileHandler.
    val page = browser.post(logger, "filterClass" -> "not a class")
    assertTrue(page.body.contains("Could not save the changes."))
    assertTrue(page.body.contains(logger + "/filehandler/fileHandler"))
  }

  @Test def theRootLoggerCannotUseParentHandlersNorBeCreatedTwice(): Unit = edit { browser =>
    // One post breaks two rules at once, and both messages must appear, so validation reports
    // every error, not just the first.
    val page = browser.post("/servers/adminServer/systemlogging", "_method" -> "put", "createMode" -> "true",
      "name" -> "jeus", "useParentHandlers" -> "true")
    assertTrue(page.body.contains("jeus is already in use."))
    assertTrue(page.body.contains("This logger has no parent, so it cannot use parent handlers."))
  }

  @Test def userLoggerIsSavedOnlyWithAName(): Unit = edit { browser =>
    // The empty name is refused. The same post with a name is saved and redirected back to the
    // user logger page.
    val refused = browser.post("/servers/server1/userlogging", "name" -> "", "useParentHandlers" -> "true")
    assertTrue(refused.body.contains("Could not save the changes."))
    assertTrue(refused.body.contains("Enter a value."))
    val saved = browser.post("/servers/server1/userlogging", "name" -> "user", "useParentHandlers" -> "true")
    assertTrue(saved.url, saved.url.endsWith("/servers/server1/userlogging"))
    assertTrue(saved.body.contains("Saved."))
  }
}
