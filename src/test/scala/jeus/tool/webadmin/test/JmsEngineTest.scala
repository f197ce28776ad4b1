/*
 * Exercises the admin server's JMS engine pages inside Locked, which signs in, takes the
 * configuration lock and cancels afterwards, so nothing created here is activated. It covers
 * creating a connection factory on a new service configuration, name checks, refusing to delete a
 * service configuration a factory uses, and the journal count check of the persistence store.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/**
 * Also used by EjbEngineTest. The cancel runs even when body throws, so a failed test does not
 * leave the lock held.
 */
object Locked {
  /** Runs `body` signed in and holding the configuration lock; the pending changes are cancelled afterwards. */
  def apply(body: Browser => Unit): Unit = {
    val b = new Browser().signIn()
    b.post("/lockAndEdit/start")
    try body(b) finally b.post("/lockAndEdit/cancel")
  }
}

/** Job "Server JMS engine": service configurations, connection factories, persistence store, message sorts. */
class JmsEngineTest {
  private val Engine = "/servers/adminServer/engine/jmsengine"

  @Test def createConnectionFactory(): Unit = Locked { b =>
    // The factory below names svc1, so the service configuration is created first under the same
    // lock.
    b.post(Engine + "/serviceconfig", "_method" -> "put", "createMode" -> "true", "name" -> "svc1", "listenerName" -> "base")
    val list = b.post(Engine + "/connectionfactory", "_method" -> "put", "createMode" -> "true", "name" -> "cf1", "service" -> "svc1",
      "threadPool.min" -> "2", "threadPool.max" -> "8")
    // A successful create ends on the factory list, not on the new factory's page.
    assertTrue(list.url, list.url.endsWith(Engine + "/connectionfactory"))
    assertTrue(list.body.contains("cf1"))
    assertTrue(b.get(Engine + "/connectionfactory/cf1").body.contains("value=\"8\""))
  }

  @Test def invalidOrDuplicateNameIsRejected(): Unit = Locked { b =>
    // The space and ! are outside the allowed characters.
    val bad = b.post(Engine + "/messagesort", "_method" -> "put", "createMode" -> "true", "name" -> "bad name!")
    assertTrue(bad.body.contains("Use only letters, digits"))
    b.post(Engine + "/messagesort", "_method" -> "put", "createMode" -> "true", "name" -> "sort1")
    val twice = b.post(Engine + "/messagesort", "_method" -> "put", "createMode" -> "true", "name" -> "sort1")
    assertTrue(twice.body.contains("sort1 is already in use."))
  }

  @Test def serviceConfigInUseIsNotDeleted(): Unit = Locked { b =>
    b.post(Engine + "/serviceconfig", "_method" -> "put", "createMode" -> "true", "name" -> "svc2")
    b.post(Engine + "/connectionfactory", "_method" -> "put", "createMode" -> "true", "name" -> "cf2", "service" -> "svc2")
    // Deleting svc2 while cf2 refers to it is refused, and the page stays on svc2.
    val page = b.post(Engine + "/serviceconfig/svc2", "_method" -> "delete")
    assertTrue(page.body.contains("Connection factory cf2 uses service configuration svc2."))
    assertTrue(page.body.contains("/serviceconfig/svc2"))
  }

  @Test def journalCountsAreChecked(): Unit = Locked { b =>
    // A negative initial log file count is refused; the same form with 2 then saves and shows the
    // property again.
    val page = b.post(Engine + "/persistencestore", "journal.initialLogFileCount" -> "-1", "journal.maxLogFileCount" -> "4",
      "journal.property" -> "a=b")
    assertTrue(page.body.contains("Could not save the changes."))
    val saved = b.post(Engine + "/persistencestore", "journal.initialLogFileCount" -> "2", "journal.maxLogFileCount" -> "4",
      "journal.property" -> "a=b")
    assertTrue(saved.body.contains("a=b"))
  }
}
