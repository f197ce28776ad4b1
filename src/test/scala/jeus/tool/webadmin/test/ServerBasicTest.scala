/*
 * Exercises server1's basic-settings pages with one signed-in Browser, wrapping changes in
 * editing(browser) and committing them by posting /lockAndEdit/activate before reading domainXml.
 * The thread-pool and resource-reference tests undo their own changes by posting a delete and
 * activating again. The bounds test never activates, so its refused posts are read only from the
 * returned pages.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

/** Job "Server basic settings": resource references, naming server, GMS, system thread pool, TM. */
class ServerBasicTest {
  import EditingSupport._

  @Test def editTheSystemThreadPoolThenResetIt(): Unit = {
    val browser = new Browser().signIn()
    assertTrue(browser.get("/servers/server1/systemthreadpool").body.contains("name=\"max\""))
    editing(browser) {
      // Dotted field names reach nested settings, here stuckThreadHandling.maxStuckThreadTime. The
      // saved page shows the new max back in its form.
      val saved = browser.post("/servers/server1/systemthreadpool", "min" -> "3", "max" -> "42", "stuckThreadHandling.maxStuckThreadTime" -> "120000")
      assertTrue(saved.body.contains("Saved."))
      assertTrue(saved.body.contains("value=\"42\""))
      browser.post("/lockAndEdit/activate")
    }
    assertTrue(domainXml.contains("<max>42</max>"))
    editing(browser) {
      // delete=delete removes the whole settings block, so after activation the max of 42 is gone
      // from domainXml.
      assertTrue(browser.post("/servers/server1/systemthreadpool", "delete" -> "delete").body.contains("The settings were removed."))
      browser.post("/lockAndEdit/activate")
    }
    assertFalse(domainXml.contains("<max>42</max>"))
  }

  @Test def poolBoundsAreCheckedOnEveryPoolPage(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // min 50 with max 10 breaks the ordering rule. The same rule is then checked on the nested
      // naming-server pool, a negative timeout and a text value in a numeric field.
      val inverted = browser.post("/servers/server1/systemthreadpool", "min" -> "50", "max" -> "10")
      assertTrue(inverted.body.contains("The maximum must not be less than the minimum."))
      assertTrue(inverted.body.contains("Could not save the changes."))
      val nested = browser.post("/servers/server1/namingserver", "pooling.dedicated.min" -> "50", "pooling.dedicated.max" -> "10")
      assertTrue(nested.body.contains("The maximum must not be less than the minimum."))
      val negative = browser.post("/servers/server1/tmconfig", "activeTimeout" -> "-1")
      assertTrue(negative.body.contains("Could not save the changes."))
      val text = browser.post("/servers/server1/gms", "heartbeatInterval" -> "often")
      assertTrue(text.body.contains("Could not save the changes."))
    }
  }

  @Test def resourceReferencesAddEditDeleteAndRefuseATakenName(): Unit = {
    val browser = new Browser().signIn()
    editing(browser) {
      // The ?create query shows the empty form with its refName field.
      assertTrue(browser.get("/servers/server1/resref?create").body.contains("name=\"refName\""))
      val created = browser.post("/servers/server1/resref", "_method" -> "put", "createMode" -> "true", "refName" -> "ref1", "exportName" -> "datasource1")
      assertTrue(created.body.contains("ref1"))
      // A second create with the same refName is refused, even with exportName left out.
      val taken = browser.post("/servers/server1/resref", "_method" -> "put", "createMode" -> "true", "refName" -> "ref1")
      assertTrue(taken.body.contains("ref1 is already in use."))
      // Editing posts to the item's own path with no _method.
      val edited = browser.post("/servers/server1/resref/ref1", "refName" -> "ref1", "exportName" -> "other1")
      assertTrue(edited.body.contains("other1"))
      browser.post("/lockAndEdit/activate")
    }
    assertTrue(domainXml.contains("<export-name>other1</export-name>"))
    editing(browser) {
      val deleted = browser.post("/servers/server1/resref/ref1", "_method" -> "delete")
      assertFalse(deleted.body.contains("other1"))
      browser.post("/lockAndEdit/activate")
    }
    // After deletion and activation, ref1 appears nowhere in domainXml.
    assertFalse(domainXml.contains("ref1"))
  }

  @Test def namingServerGmsAndTmPagesShowTheirForms(): Unit = {
    val browser = new Browser().signIn()
    // Each pair names a page and one field its form must show, and every form must also offer a
    // delete button.
    for ((page, field) <- Seq("namingserver" -> "pooling.dedicated.min", "gms" -> "heartbeatInterval", "tmconfig" -> "activeTimeout")) {
      val form = browser.get("/servers/server1/" + page)
      assertEquals(page, 200, form.status)
      assertTrue(page, form.body.contains("name=\"" + field + "\""))
      assertTrue(page, form.body.contains("name=\"delete\""))
    }
    // Deleting on an unknown server still answers 200, with the failure shown in the page body.
    val failed = browser.post("/servers/nosuchserver/namingserver", "delete" -> "true")
    assertEquals(200, failed.status)
    assertTrue(failed.body.contains("Could not delete Naming Server."))
  }
}
