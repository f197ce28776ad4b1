/*
 * Renders the edit page for a custom authentication service inside the main layout and security
 * menu. The page is a form that posts back to the current request URI and holds a class-name input
 * and a property textarea. Button bars with a delete addition sit above and below the fields.
 * JeusTags.base is assigned at the start of the layout body, before any field is rendered. The
 * object holds the rendering logic and the class exposes it as a Scalate Template.
 */
package scalate.security.manager.securityservice.authentication

import _root_.scala.collection.JavaConversions._
import _root_.org.fusesource.scalate.util.Measurements._
import _root_.jeus.tool.webadmin.model.ModelView._
import jeus.tool.webadmin.tags.JeusTags

object $_scalate_$customserviceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turning grouping off makes numbers print without thousands separators, so 1234 renders as
    // 1234 and not 1,234.
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.security.authentication.custom-authentication-service")) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.authentication.custom-authentication-service"

      // The menu indices select the entry for this page; the sibling JAAS pages pass third 1 and
      // the repository page passes third 0.
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> 3, "second" -> 0, "third" -> 2))

      $_scalate_$_context << "<form"
      // The action is the current request URI, so submitting posts back to the address that
      // rendered the page; the false flag skips value-level sanitizing of the URI.
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      JeusTags.render("fieldIcons")

      JeusTags.render("buttons", Map("addition" -> List("delete")))

      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"

        JeusTags.field(".classname") {
          JeusTags.input()
        }

        JeusTags.field(".property", example = "message:common.ex.name_equal_value") {
          JeusTags.textarea()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      JeusTags.render("buttons", Map("addition" -> List("delete")))

      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$customserviceEdit_scaml extends _root_.org.fusesource.scalate.Template {
  /**
   * Delegates to the object so each render call runs the same stateless method with the given
   * context.
   */
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$customserviceEdit_scaml.$_scalate_$render(context)
}
