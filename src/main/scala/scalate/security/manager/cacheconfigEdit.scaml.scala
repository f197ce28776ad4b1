/*
 * Renders the edit page for a security domain's cache settings. Inside the main layout it sets the
 * JeusTags base path, draws the security menu, then emits a form with min, max and timeout inputs
 * that posts back to the current request URI. The shared buttons bar, with an extra delete entry,
 * is drawn both above and below the field table.
 */
package scalate.security.manager

import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

object $_scalate_$cacheconfigEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Turns off digit grouping, so numbers print as 10000 rather than 10,000 and numeric field
    // values stay as plain digits.
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.cache-config"))) {
      // Set first in the layout body so every later JeusTags call in this render sees this page's
      // path; JeusTags.base is shared, so each page assigns its own.
      JeusTags.base = "domain.security-manager.security-domains.security-domain.cache-config"
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (1)))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons", Map("addition" -> List("delete")))
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".min") {
          JeusTags.input()
        }
        JeusTags.field(".max") {
          JeusTags.input()
        }
        JeusTags.field(".timeout") {
          JeusTags.input()
          $_scalate_$_context << "<span class=\"unit\">"
          // The timeout input is followed by a localized milliseconds unit label.
          $_scalate_$_context << indent("", $_scalate_$_context.value(SpringTags.message("common.ms")))
          $_scalate_$_context << "</span>\n"
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons", Map("addition" -> List("delete")))
      $_scalate_$_context << "</form>\n"
    }
  }
}

// Delegates rendering to the companion object.
class $_scalate_$cacheconfigEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$cacheconfigEdit_scaml.$_scalate_$render(context)
}
