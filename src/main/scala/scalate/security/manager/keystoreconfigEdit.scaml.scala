/*
 * Renders the keystore configuration form for a security domain, posting back to the current
 * request URI. It has path, alias and password fields for the keystore, plus path and password
 * fields for the truststore. It follows the same sequence as the other edit pages: it sets
 * JeusTags.base, draws the security menu and wraps the field table in button bars that include
 * delete.
 */
package scalate.security.manager

import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.attributes

object $_scalate_$keystoreconfigEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.keystore-config"))) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.keystore-config"
      // The menu gets first set to 2 on this page, where the domain, cache and custom service
      // pages pass 0, 1 and 4.
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (2)))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons", Map("addition" -> List("delete")))
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".keystore-path") {
          JeusTags.input()
        }
        JeusTags.field(".keystore-alias") {
          JeusTags.input()
        }
        JeusTags.field(".keystore-password") {
          // Both keystore secrets and the truststore password use JeusTags.password rather than
          // input, unlike the path and alias fields.
          JeusTags.password()
        }
        JeusTags.field(".keystore-keypassword") {
          JeusTags.password()
        }
        JeusTags.field(".truststore-path") {
          JeusTags.input()
        }
        JeusTags.field(".truststore-password") {
          JeusTags.password()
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
class $_scalate_$keystoreconfigEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$keystoreconfigEdit_scaml.$_scalate_$render(context)
}
