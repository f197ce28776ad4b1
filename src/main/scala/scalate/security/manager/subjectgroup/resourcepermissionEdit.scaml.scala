/*
 * Renders the edit form for one resource permission, posting back to the current request URI. The
 * createMode, fieldIcons and buttons tags come before the fields, and buttons comes again after
 * them. Resource and actions are inputs in create mode. In edit mode each is written as text
 * followed by JeusTags.hidden(). Roles are a multi-select over __userRole, and the class name is
 * an input in both modes.
 */
package scalate.security.manager.subjectgroup

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Form of one resource permission of a context: resource and actions (typed only when creating), roles, class name.
 */
object $_scalate_$resourcepermissionEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    // model has no default and is read only on the edit-mode branches below.
    val model: ResourcePermissionType = $_scalate_$_context.attribute("model")
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    // The Option wrap turns a null stored under __userRole into Nil, which leaves an empty select.
    val __userRole: List[String] = Option($_scalate_$_context.attributeOrElse[List[String]]("__userRole", Nil)).getOrElse(Nil)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.policies.resource-permission"))) {
      JeusTags.base = "policies.policy.resource-permissions.resource-permission"
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (5), "second" -> (1)))
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".resource", required = true) {
          if (createMode) JeusTags.input()
          else { $_scalate_$_context << indent("", $_scalate_$_context.value(model.getResource)); JeusTags.hidden() }
        }
        JeusTags.field(".actions") {
          if (createMode) JeusTags.input()
          else { $_scalate_$_context << indent("", $_scalate_$_context.value(model.getActions)); JeusTags.hidden() }
        }
        JeusTags.field(".role") {
          // Every entry of __userRole is offered with no filtering, unlike the group form, which
          // drops its own name.
          JeusTags.selects(options = __userRole)
        }
        JeusTags.field(".classname") {
          // The class name stays editable whether or not createMode is set.
          JeusTags.input()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$resourcepermissionEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$resourcepermissionEdit_scaml.$_scalate_$render(context)
}
