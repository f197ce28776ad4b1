/*
 * Renders the security domain edit page. It draws the security menu, disabled while creating, and
 * a form that posts back to the current request URI with a single name field between two button
 * bars. In create mode the name is an input; otherwise it is printed from the model.
 */
package scalate.security.manager

import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

object $_scalate_$domainEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Disables digit grouping on the number format for this render, so a number such as 1000 is
    // never printed as 1,000.
    context.numberFormat.setGroupingUsed(false)
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    // Read without a default, so a model must be supplied; in edit mode its name is displayed.
    val model: SecurityDomainType = $_scalate_$_context.attribute("model")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.domain"))) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain"
      // Passes createMode as the menu's disabled flag, alongside a first value of 0.
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (0), "disabled" -> (createMode)))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".name") {
          if (createMode) {
            JeusTags.input()
          } else {
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getName()))
            $_scalate_$_context << "\n"
          }
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

// Delegates rendering to the companion object.
class $_scalate_$domainEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$domainEdit_scaml.$_scalate_$render(context)
}
