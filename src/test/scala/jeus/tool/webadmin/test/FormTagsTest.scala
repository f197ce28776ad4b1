/*
 * Checks two behaviours of the form tags through saved pages. A multiple select shows each stored
 * value as selected and posts the whole list, so resaving a role's principals keeps both. Posting
 * only the _ marker clears a server's data sources. A text value with markup characters is shown
 * escaped once, so reading it back, unescaping it and saving it again leaves it unchanged.
 */
package jeus.tool.webadmin.test

import java.io.File
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test
import org.springframework.web.util.HtmlUtils

/** The form tags: multiple selects show and post their list; a text input shows its value escaped once. */
class FormTagsTest {
  import EditingSupport._

  /**
   * Finds the select with this name, keeps the options marked selected and returns their values in
   * page order; a missing select, or an option without a value, throws.
   */
  private def selected(body: String, name: String): List[String] =
    "<option[^>]*>".r.findAllIn(("(?s)<select[^>]*name=\"" + name + "\">.*?</select>").r.findFirstIn(body).get).filter(_.contains("selected")).map("value=\"([^\"]*)\"".r.findFirstMatchIn(_).get.group(1)).toList

  @Test def multipleSelectsKeepTheirSelectionAndClearWhenAllAreDeselected(): Unit = {
    val role = "/security/SYSTEM_DOMAIN/subjectgroup/policy/role/MonitoringManager"
    edit { b =>
      val shown = selected(b.get(role).body, "principal")
      assertEquals(Set("administrator", "Administrators"), shown.toSet)
      // The marker comes first, then one principal pair per shown value, as a browser posts a
      // multiple select.
      b.post(role, ("_principal" -> "1") +: shown.map("principal" -> _): _*)
      activate(b)
    }
    val policies = new String(Files.readAllBytes(new File(ConsoleServer.home,
      "domains/domain1/config/security/SYSTEM_DOMAIN/policies.xml").toPath), UTF_8)
    // Takes the text between the MonitoringManager role and the end of its permission, where its
    // principals are listed.
    val principals = "(?s)<role>MonitoringManager</role>(.*?)</role-permission>".r.findFirstMatchIn(policies).get.group(1)
    assertTrue(policies, principals.contains("<principal>administrator</principal>") && principals.contains("<principal>Administrators</principal>"))

    edit { b =>
      b.post("/servers/server1", "dataSources.dataSource" -> "datasource1")
      activate(b)
    }
    assertTrue(domainXml.contains("<data-source>datasource1</data-source>"))
    edit { b =>
      val page = b.get("/servers/server1").body
      assertEquals(List("datasource1"), selected(page, "dataSources.dataSource"))
      assertTrue(page.contains("name=\"_dataSources.dataSource\""))
      // The marker alone, with no values, clears the list.
      b.post("/servers/server1", "_dataSources.dataSource" -> "1")
      activate(b)
    }
    assertFalse(domainXml.contains("<data-source>datasource1</data-source>"))
  }

  @Test def aTextValueWithMarkupCharactersRoundTripsThroughASave(): Unit = edit { b =>
    // Holds >, &, < and quotes, each of which HTML escapes.
    val value = "JMSPriority > 3 & x < \"y\""
    val name = unique("e")
    val entry = "/resource/messagebridge/bridgeentry/" + name
    // Reads the value attribute and unescapes it once; a value escaped twice on the page would
    // come back still holding entities.
    def shown = HtmlUtils.htmlUnescape("name=\"messageSelector\" value=\"([^\"]*)\"".r.findFirstMatchIn(b.get(entry).body).get.group(1))
    b.post("/resource/messagebridge/bridgeentry", "_method" -> "put", "createMode" -> "true",
      "name" -> name, "messageSelector" -> value)
    assertEquals(value, shown)
    // Saving what the page showed must keep the value, so & does not turn into &amp; on the next
    // save.
    assertTrue(b.post(entry, "name" -> name, "messageSelector" -> shown).body.contains("Saved."))
    assertEquals(value, shown)
  }
}
