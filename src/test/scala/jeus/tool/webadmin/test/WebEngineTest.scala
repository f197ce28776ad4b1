/*
 * Tests server1's web engine pages. A JSP work directory saved and activated must appear in
 * domain.xml. A virtual host's access log whose save is refused must still list its file handlers.
 */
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

  @Test def aRefusedVirtualHostAccessLogSaveStillListsItsHandlers(): Unit = edit { browser =>
    val host = unique("vh")
    val accessLog = s"/servers/server1/engine/webengine/virtualhost/$host/accesslog"
    browser.post("/servers/server1/engine/webengine/virtualhost", "_method" -> "put", "createMode" -> "true",
      "virtualHostName" -> host, "hostName" -> "a.example.com")
    browser.post(accessLog + "/filehandler", "_method" -> "put", "createMode" -> "true", "name" -> "afh", "fileName" -> "logs/a.log")
    // "not a class" is an invalid filter class, so the save must fail.
    val page = browser.post(accessLog, "filterClass" -> "not a class")
    assertTrue(page.body.contains("Could not save the changes."))
    // The handler created before the failed save is still linked by its full path.
    assertTrue(page.body.contains(accessLog + "/filehandler/afh"))
  }
}
