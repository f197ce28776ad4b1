/*
 * Checks the domain pages end to end against the host's domain.xml. An exported domain XML, edited
 * and imported, stands after activation. Saves made without the lock, or naming a missing
 * repository, are refused and leave the file alone. Packing writes a non-empty zip, and each
 * activation keeps a backup that can be viewed and rolled back to.
 */
package jeus.tool.webadmin.test

import java.io.File

import org.junit.Assert._
import org.junit.Test

import EditingSupport._

/** Job "Domain settings, domain XML export/import, pack and configuration backups". */
class DomainTest {

  @Test def exportedDomainXmlEditedAndImportedStandsAfterActivation(): Unit = {
    val text = unique("imported")
    val exported = new Browser().signIn().get("/xml/domain").body
    assertTrue(exported.contains("<admin-server-name>adminServer</admin-server-name>"))
    // The export with __runtime=adminServer must match the plain export text exactly.
    assertEquals(exported, new Browser().signIn().get("/xml/domain?__runtime=adminServer").body)
    // Every description element gets the unique text, so finding it after activation shows the
    // import took effect.
    val edited = exported.replaceAll("<description>[^<]*</description>", "<description>" + text + "</description>")
    edit { browser =>
      val page = browser.postMultipart("/xml/domain", Nil, Seq(("domain", "domain.xml", edited.getBytes("UTF-8"))))
      assertTrue(page.body.contains("The domain configuration was imported."))
      activate(browser)
    }
    assertTrue(domainXml.contains("<description>" + text + "</description>"))
  }

  @Test def saveWithoutTheLockIsRefusedAndSavesNothing(): Unit = {
    val text = unique("nolock")
    // There is no lockAndEdit/start here, so the save must be refused.
    val page = new Browser().signIn().post("/domain", "description" -> text)
    assertTrue(page.body.contains("Could not save the changes."))
    assertFalse(domainXml.contains(text))
  }

  @Test def rejectedRepositoryShowsItsErrorAndSavesNothing(): Unit = {
    val text = unique("rejected")
    edit { browser =>
      val page = browser.post("/domain", "description" -> text, "applicationRepositories.applicationRepository" -> "/no/such/repository")
      assertTrue(page.body.contains("Could not save the changes."))
      assertTrue(page.body.contains("Cannot find /no/such/repository."))
      // The refused save left nothing pending, so activation reports no changes.
      assertTrue(activate(browser).body.contains("domain has no changes."))
    }
    assertFalse(domainXml.contains(text))
  }

  @Test def packingWritesAnArchiveOfTheDomainConfiguration(): Unit = {
    val page = new Browser().signIn().post("/domain/packDomain")
    // The archive path is taken from the message; "was packed into /tmp/d.zip" gives /tmp/d.zip,
    // and with no match the assertion prints the page.
    val path = "was packed into (\\S+\\.zip)".r.findFirstMatchIn(page.body).map(_.group(1))
    assertTrue(page.body, path.isDefined)
    assertTrue(new File(path.get).length > 0)
  }

  @Test def activationKeepsABackupThatCanBeOpenedAndRolledBackTo(): Unit = {
    // The first description as it stands before the change, which the rollback must bring back.
    val before = "<description>[^<]*</description>".r.findFirstIn(domainXml).getOrElse("")
    edit { browser =>
      browser.post("/domain", "description" -> unique("tobeundone"))
      activate(browser)
    }
    val browser = new Browser().signIn()
    val list = browser.get("/backup").body
    // The first backup link after <tbody> is taken, so links earlier on the page are skipped.
    val name = "href=\"/backup/([^\"]+)\"".r.findFirstMatchIn(list.substring(list.indexOf("<tbody>"))).map(_.group(1)).get
    assertTrue(browser.get("/backup/" + name).body.contains("&lt;admin-server-name&gt;adminServer"))
    edit { browser =>
      // Rolling back only changes the pending configuration, so it still needs activation.
      assertTrue(browser.post("/backup/" + name).body.contains("was rolled back to backup " + name))
      activate(browser)
    }
    assertTrue(domainXml.contains(before))
    // A backup name that does not exist must not be rolled back to.
    assertFalse(new Browser().signIn().post("/backup/no_such_backup").body.contains("was rolled back"))
  }
}
