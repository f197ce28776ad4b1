/*
 * Creates a session cluster under a unique name and, after activate, finds it in domainXml. The
 * second test stays inside an edit without activation: it first creates a cluster so that the same
 * name can then be refused as taken, alongside a bad name and a negative thread count.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Domain session server and session clusters". */
class SessionClusterTest {

  @Test def sessionClusterCreatedStandsInTheDomainAfterActivation(): Unit = {
    val name = unique("sc")
    edit { browser =>
      // The ?create form must answer 200 before the post.
      assertEquals(200, browser.get("/session/sessioncluster?create").status)
      val page = browser.post("/session/sessioncluster", "_method" -> "put", "createMode" -> "true", "name" -> name)
      assertTrue(page.url, page.url.endsWith("/session"))
      assertTrue(page.body.contains(name))
      activate(browser)
    }
    assertTrue(domainXml.contains("<name>" + name + "</name>"))
  }

  @Test def sessionClusterFormRejectsABadOrTakenNameAndANegativeThreadNumber(): Unit = edit { browser =>
    val name = unique("sc")
    // This first create is only there to make the name taken for the loop below.
    browser.post("/session/sessioncluster", "_method" -> "put", "createMode" -> "true", "name" -> name)
    for ((value, message) <- Seq(name -> (name + " is already in use."), "bad name" -> "Use only letters")) {
      val page = browser.post("/session/sessioncluster", "_method" -> "put", "createMode" -> "true", "name" -> value)
      assertTrue(page.body.contains("Could not create the item."))
      assertTrue(value, page.body.contains(message))
    }
    val negative = browser.post("/session/sessioncluster", "_method" -> "put", "createMode" -> "true",
      "name" -> unique("sc"), "clusterConfig.reservedThreadNum" -> "-1")
    assertTrue(negative.body.contains("Enter 0 or a greater number."))
  }
}
