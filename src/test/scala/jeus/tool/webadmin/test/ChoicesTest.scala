/*
 * Checks that turning off a chosen alternative, or unticking an optional group, removes it from
 * domain.xml after activation. A WebtoB connection is first stored with a network address, and the
 * web engine with a default URL encoding. Then the connection switches to a domain socket address
 * and the encoding group is unticked.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Alternatives and optional groups: the one turned off leaves the domain. */
class ChoicesTest {
  private val engine = "/servers/server1/engine/webengine"

  @Test def switchedAlternativeAndUntickedGroupLeaveTheDomain(): Unit = {
    // unique gives a fresh connection name, so the create does not collide with a connection left
    // by an earlier test.
    val name = unique("wt")
    val webtob = engine + "/webconnections/webtob/" + name
    edit { browser =>
      browser.post(engine + "/webconnections/webtob", "_method" -> "put", "createMode" -> "true", "name" -> name,
        "registrationId" -> "MYGROUP", "networkAddress.ipAddress" -> "127.0.0.1", "networkAddress.port" -> "9900")
      browser.post(engine, "encoding.requestUrlEncoding.default" -> "EUC-KR")
      activate(browser)
    }
    assertTrue(domainXml.contains("<default>EUC-KR</default>"))
    edit { browser =>
      // the stored alternative and the ticked group carry Spring's field marker, which the browser posts once turned off
      assertTrue(browser.get(webtob).body.contains("name=\"_networkAddress\""))
      assertTrue(browser.get(engine).body.contains("name=\"_encoding.requestUrlEncoding\""))
      // Posting _networkAddress without any networkAddress fields turns that alternative off;
      // webtobAddress selects the domain socket fields instead.
      assertTrue(browser.post(webtob, "_networkAddress" -> "on", "webtobAddress" -> "domainSocketAddress",
        "domainSocketAddress.webtobHome" -> "/opt/webtob", "domainSocketAddress.webtobIpcbaseport" -> "9999").body.contains("Saved."))
      assertTrue(browser.post(engine, "_encoding.requestUrlEncoding" -> "on").body.contains("Saved."))
      activate(browser)
    }
    val xml = domainXml
    // The connector is cut from its name up to its closing tag, so network addresses of other
    // connectors do not count.
    val start = xml.indexOf("<name>" + name + "</name>")
    val connector = xml.substring(start, xml.indexOf("</webtob-connector>", start))
    assertTrue(connector.contains("<domain-socket-address>"))
    assertFalse(connector.contains("<network-address>"))
    assertFalse(xml.contains("<default>EUC-KR</default>"))
  }
}
