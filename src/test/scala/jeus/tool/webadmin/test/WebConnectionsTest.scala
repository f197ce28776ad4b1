/*
 * Tests the web-connections pages of the admin server's web engine through a browser session
 * opened by `edit`. It checks that an HTTP listener, once activated, appears in domain.xml, and
 * that the create forms refuse taken names and listeners and bad hosts, ports and ids. It also
 * duplicates a WebtoB connector under a new port. Creation posts the form to the list path with
 * `_method=put` and `createMode=true`.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Server web connections": HTTP/TCP listeners and Tmax/WebtoB connectors. */
class WebConnectionsTest {
  private val connections = "/servers/adminServer/engine/webengine/webconnections"

  @Test def httpListenerCreatedStandsInTheDomainAfterActivation(): Unit = {
    val name = unique("http")
    edit { browser =>
      val form = browser.get(connections + "/http?create")
      assertTrue(form.body.contains("name=\"serverListenerRef\""))
      val page = browser.post(connections + "/http", "_method" -> "put", "createMode" -> "true",
        "name" -> name, "compression.mimeType" -> "text/html\ntext/css")
      // A successful create lands back on the list page; the URL is the failure message.
      assertTrue(page.url, page.url.endsWith(connections))
      assertTrue(page.body.contains(name))
      activate(browser)
    }
    // domain.xml is read after `edit` returns, so it reflects the activation.
    val xml = domainXml
    assertTrue(xml.contains("<name>" + name + "</name>"))
    assertTrue(xml.contains("<mime-type>text/css</mime-type>"))
  }

  @Test def listenerFormRejectsATakenNameAndATakenServerListener(): Unit = edit { browser =>
    // No generated name here: the test relies on http1 already existing in the domain.
    val taken = browser.post(connections + "/http", "_method" -> "put", "createMode" -> "true", "name" -> "http1")
    assertTrue(taken.body.contains("Could not create the item."))
    assertTrue(taken.body.contains("http1 is already in use."))
    // base is the server listener of http1
    val shared = browser.post(connections + "/http", "_method" -> "put", "createMode" -> "true",
      "name" -> unique("http"), "serverListenerRef" -> "base")
    assertTrue(shared.body.contains("base is already in use."))
  }

  @Test def connectorFormsRejectBadAddressesPortsAndIds(): Unit = edit { browser =>
    val tmax = browser.post(connections + "/tmax", "_method" -> "put", "createMode" -> "true",
      "name" -> unique("tmax"), "tmaxAddress" -> "no such host!", "port" -> "70000")
    assertTrue(tmax.body.contains("Enter a valid host name or IP address."))
    assertTrue(tmax.body.contains("Enter a port number from 0 to 65535."))

    val webtob = browser.post(connections + "/webtob", "_method" -> "put", "createMode" -> "true",
      "name" -> unique("wt"), "registrationId" -> "abcdefghijklmnop", "useNio" -> "true",
      "domainSocketAddress.webtobHome" -> "/opt/webtob", "domainSocketAddress.webtobIpcbaseport" -> "9999")
    assertTrue(webtob.body.contains("Enter at most 15 characters."))
    assertTrue(webtob.body.contains("NIO cannot be used with a domain socket address."))
  }

  @Test def webtobConnectorIsDuplicatedWithANewPort(): Unit = edit { browser =>
    val name = unique("wt")
    browser.post(connections + "/webtob", "_method" -> "put", "createMode" -> "true", "name" -> name,
      "registrationId" -> "MYGROUP", "networkAddress.ipAddress" -> "127.0.0.1", "networkAddress.port" -> "9900")
    // Posting to an existing connector without createMode, and with an empty name, makes a copy
    // named after the original with "1" appended (wt… becomes wt…1).
    val copy = browser.post(connections + "/webtob/" + name, "_method" -> "put", "name" -> "",
      "ipAddress" -> "", "port" -> "9901")
    assertTrue(copy.body.contains(name + "1"))
    assertTrue(browser.get(connections + "/webtob/" + name + "1").body.contains("value=\"9901\""))
  }
}
