package scalate.security.manager.securityservice.authentication

import _root_.scala.collection.JavaConversions._
import _root_.org.fusesource.scalate.util.Measurements._
import _root_.jeus.tool.webadmin.model.ModelView._
import jeus.tool.webadmin.tags.JeusTags

/**
 * Renders the edit page for a single JAAS login module, reading createMode (default false) and the
 * model from the render context. In create mode the class name is an editable input. Otherwise the
 * page prints the model's class name as plain text, so it cannot be changed on an existing module.
 * A control-flag select and an option textarea follow. The button bars here get no delete
 * addition.
 */
object $_scalate_$loginmoduleEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    // Defaults to false when the attribute is missing, so the page falls back to the edit view
    // with a read-only class name.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // Read only in the non-create branch below, where the model's class name is printed.
    val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.LoginModuleType]("model")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.security.authentication.jaas-login-service.module")) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.authentication.jaas-login-config.login-module"

      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> 3, "second" -> 0, "third" -> 1))

      $_scalate_$_context << "<form"
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      // The createMode part is rendered inside the form, ahead of the field icons and buttons.
      JeusTags.render("createMode")

      JeusTags.render("fieldIcons")

      JeusTags.render("buttons")

      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"

        JeusTags.field(".login-module-classname") {
          // The class name acts as the module's key in the JAAS list URIs, so it can be entered
          // only when creating a module.
          if (createMode) {
            JeusTags.input()
          } else {
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getLoginModuleClassname()))
            $_scalate_$_context << "\n"
          }
        }

        JeusTags.field(".control-flag") {
          JeusTags.select()
        }

        JeusTags.field(".option") {
          JeusTags.textarea()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      JeusTags.render("buttons")

      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$loginmoduleEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$loginmoduleEdit_scaml.$_scalate_$render(context)
}
