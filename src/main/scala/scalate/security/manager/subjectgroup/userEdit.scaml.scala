/*
 * Renders the create or edit form for one user of a security domain in the main layout, under the
 * security menu, posting to the current request URI. The name is an input only in create mode and
 * read-only model text otherwise. A password field and a group selection fed by the __groups list
 * follow. The Template class forwards to the render function.
 */
package scalate.security.manager.subjectgroup

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Form of one user of a security domain's accounts: name (typed only when creating), password and groups.
 */
object $_scalate_$userEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val model: UserType = $_scalate_$_context.attribute("model")
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    // Option plus the Nil default turns both a missing and a null attribute into an empty option
    // list.
    val __groups: List[String] = Option($_scalate_$_context.attributeOrElse[List[String]]("__groups", Nil)).getOrElse(Nil)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.accounts.user"))) {
      JeusTags.base = "accounts.users.user"
      // Menu position (5, 0), the accounts entry, whereas the policy pages use (5, 1).
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (5), "second" -> (0)))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".name", required = true) {
          // Edit mode reads the name from the model, so model must be set then.
          if (createMode) JeusTags.input()
          else $_scalate_$_context << indent("", $_scalate_$_context.value(model.getName))
        }
        JeusTags.field(".password") {
          // Rendered in both modes.
          JeusTags.password()
        }
        JeusTags.field(".group") {
          JeusTags.selects(options = __groups)
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$userEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$userEdit_scaml.$_scalate_$render(context)
}
