/*
 * Renders the session router configuration form of one cluster under a fixed schema; unlike the
 * scoped pages, it has no server variant. clusterName reaches only the cluster menu, drawn with
 * selected 2. The form posts to the request URI, with a button bar carrying an extra delete action
 * above and below the fields. Basic fields come first, then an advanced layout holding two groups.
 */
package scalate.clusters.cluster

import jeus.tool.webadmin.tags.{SpringTags, JeusTags => j}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * A cluster's session router configuration (a default one when the cluster has none yet). Delete
 * removes it, so the domain-wide settings apply again.
 */
object $_scalate_$sessionrouterconfig_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val clusterName = $_scalate_$_context.attributeOrElse[String]("clusterName", "")
    // Writes its text inside a span with class unit, right after the field's input; ms passes the
    // localized common.ms message.
    def unit(text: String) {
      $_scalate_$_context << "<span class=\"unit\">"
      $_scalate_$_context << indent("", $_scalate_$_context.value(text))
      $_scalate_$_context << "</span>\n"
    }
    def ms() = unit(SpringTags.message("common.ms"))

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.clusters.cluster.session-router-config")) {
      j.base = "domain.clusters.cluster.session-router-config"
      context.render("/WEB-INF/scalate/menu/cluster.scaml", Map("selected" -> 2, "clusterName" -> clusterName))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      // The same addition list is passed to the bottom bar too, so both bars offer delete.
      j.render("buttons", Map("addition" -> List("delete")))
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".reserved-thread-num") { j.input() }
        j.field(".connect-timeout") { j.input(); ms() }
        j.field(".read-timeout") { j.input(); ms() }
        j.field(".backup-level") { j.select() }
        // The seconds unit is the literal "s", not a message lookup, so it is not localized as ms
        // is.
        j.field(".failover-delay") { j.input(); unit("s") }
        j.field(".restart-delay") { j.input(); unit("s") }
        $_scalate_$_context << "</div>\n"
      }
      j.layout("advanced") {
        // An empty table div is written ahead of the two groups in the advanced layout.
        $_scalate_$_context << "<div class=\"table\"></div>\n"
        j.group(".jeus-login-manager") {
          $_scalate_$_context << "<div class=\"table\">\n"
          j.field(".primary") { j.input() }
          j.field(".secondary") { j.input() }
          $_scalate_$_context << "</div>\n"
        }
        j.group(".file-db") {
          $_scalate_$_context << "<div class=\"table\">\n"
          j.field(".path") { j.input() }
          j.field(".passivation-timeout") { j.input(); ms() }
          j.field(".min-hole") { j.input() }
          j.field(".packing-rate") { j.input() }
          $_scalate_$_context << "</div>\n"
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons", Map("addition" -> List("delete")))
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * The Template class Scalate creates; it only delegates to the object above.
 */
class $_scalate_$sessionrouterconfig_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$sessionrouterconfig_scaml.$_scalate_$render(context)
}
