/*
 * Checks the frame around the pages: the home page names the sample domain's items and menu
 * sections, and every link on the site map answers with status 200.
 */
package jeus.tool.webadmin.test

import org.junit.Assert._
import org.junit.Test

/** Job "Home dashboard and site map": the page frame, menus, messages and tags around every page. */
class FrameTest {

  @Test def homeShowsTheDomainAndTheMenu(): Unit = {
    val home = new Browser().signIn().get("/")
    assertEquals(200, home.status)
    for (name <- Seq("adminServer", "server1", "cluster1", "datasource1", "SYSTEM_DOMAIN", "domain1"))
      assertTrue(name, home.body.contains(name))
    for (section <- Seq("Domain", "Servers", "Applications", "Resources", "Security", "Monitoring"))
      // Sections are matched as whole element text, between > and <.
      assertTrue(section, home.body.contains(">" + section + "<"))
  }

  @Test def siteMapLinksThePagesAndAFormPageShowsLabelledFields(): Unit = {
    val browser = new Browser().signIn()
    val sitemap = browser.get("/sitemap")
    assertEquals(200, sitemap.status)
    for (link <- Seq("/domain", "/servers", "/clusters", "/session", "/resource/datasource", "/monitoring/servers"))
      assertTrue(link, sitemap.body.contains("href=\"" + link + "\""))
    // The links go into a set so each is tried once; paths under /resources/ and /logout are not
    // followed.
    val links = "href=\"(/[^\"]*)\"".r.findAllMatchIn(sitemap.body).map(_.group(1))
      .filterNot(l => l.startsWith("/resources/") || l == "/logout").toSet
    // The link is the assertion's message, so a failure names the page.
    for (link <- links) assertEquals(link, 200, browser.get(link).status)

    val session = browser.get("/session")
    assertEquals(200, session.status)
    assertTrue(session.body.contains("Reserved Thread Num"))
    assertTrue(session.body.contains("Save"))
  }
}
