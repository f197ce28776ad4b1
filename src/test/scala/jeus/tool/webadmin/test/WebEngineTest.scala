package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Server web engine": engine, JSP engine, session config, access log, virtual hosts. */
class WebEngineTest {

  @Test def jspEngineValueStandsInTheDomainAfterActivation(): Unit = {
    val dir = unique("jsp-work-")
    edit { browser =>
      val page = browser.post("/servers/server1/engine/webengine/jspengine", "jspWorkDir" -> dir)
      assertTrue(page.body.contains("Saved."))
      assertTrue(page.body.contains(dir))
      activate(browser)
    }
    assertTrue(domainXml.contains("<jsp-work-dir>" + dir + "</jsp-work-dir>"))
  }
}
