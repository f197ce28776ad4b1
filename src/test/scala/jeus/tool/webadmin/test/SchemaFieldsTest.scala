/*
 * Checks two form pages whose fields need elements in the host schemas: the virtual host create
 * form of server1's web engine and its EJB timer service. Both run under edit. The virtual host is
 * created with a unique name and then opened at its own path. The timer service is saved,
 * activated and matched in domainXml.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Form pages whose fields the host schemas must hold: virtual hosts and the EJB timer service. */
class SchemaFieldsTest {
  private val VirtualHosts = "/servers/server1/engine/webengine/virtualhost"

  @Test def virtualHostCreatePageOpensAndSavesOne(): Unit = edit { browser =>
    val form = browser.get(VirtualHosts + "?create=create")
    assertEquals(200, form.status)
    // The create form must render the attachStacktraceOnError field before the test posts it.
    assertTrue(form.body.contains("name=\"attachStacktraceOnError\""))
    val name = unique("vh")
    val saved = browser.post(VirtualHosts, "_method" -> "put", "createMode" -> "true",
      "virtualHostName" -> name, "hostName" -> "a.example.com", "attachStacktraceOnError" -> "true")
    assertTrue(saved.body.contains("Created."))
    assertEquals(200, browser.get(VirtualHosts + "/" + name).status)
  }

  @Test def timerServiceStandsInTheDomainAfterActivation(): Unit = {
    edit { browser =>
      val page = browser.post("/servers/server1/engine/ejbengine/timerservice", "supportPersistence" -> "true",
        "maxRetrialCount" -> "3", "threadPool.min" -> "1", "threadPool.max" -> "13")
      assertTrue(page.body.contains("Saved."))
      activate(browser)
    }
    val xml = domainXml
    // With (?s), .* crosses lines, and \\s* allows whitespace between the thread-pool's min and
    // max elements. The pattern also fixes the order in which the matched elements appear within
    // timer-service.
    assertTrue(xml, xml.matches("(?s).*<timer-service>.*<max-retrial-count>3</max-retrial-count>.*<support-persistence>true</support-persistence>" +
      ".*<thread-pool>\\s*<min>1</min>\\s*<max>13</max>.*</timer-service>.*"))
  }
}
