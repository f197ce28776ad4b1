/*
 * Renders a server's group membership service page under the server menu: a form posting to the
 * current URI with heartbeat interval and heartbeat timeout inputs, each followed by a millisecond
 * unit label. The button bar, with an extra delete button, appears above and below the fields. The
 * Template class forwards to the render function.
 */
package scalate.servers.server.basic

import jeus.tool.webadmin.tags.{SpringTags, JeusTags => j}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * A server's group membership service (GMS): its heartbeat. Delete resets it to the defaults.
 */
object $_scalate_$gms_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    // Defaults to "" and is only passed to the server menu for its links.
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    // Writes the localized millisecond unit after an input; called inside each time field's block,
    // so it appears next to that input.
    def ms() {
      $_scalate_$_context << "<span class=\"unit\">"
      $_scalate_$_context << indent("", $_scalate_$_context.value(SpringTags.message("common.ms")))
      $_scalate_$_context << "</span>\n"
    }
    def pool() {
      $_scalate_$_context << "<div class=\"table\">\n"
      j.field(".min") { j.input() }
      j.field(".max") { j.input() }
      j.field(".keep-alive-time") { j.input(); ms() }
      $_scalate_$_context << "</div>\n"
    }

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.servers.server.gms")) {
      j.base = "domain.servers.server.gms"
      // Menu position (0, 3) marks this entry in the server menu.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 3, "serverName" -> serverName))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
      $_scalate_$_context << ">\n"
      j.render("fieldIcons")
      // The addition list puts a delete button beside the standard ones; the same map is passed to
      // both button bars so they match.
      j.render("buttons", Map("addition" -> List("delete")))
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // Both heartbeat values are in milliseconds.
        j.field(".heartbeat-interval") { j.input(); ms() }
        j.field(".heartbeat-timeout") { j.input(); ms() }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons", Map("addition" -> List("delete")))
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$gms_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$gms_scaml.$_scalate_$render(context)
}
