/*
 * Renders the form that creates or edits one custom subject validation service, posting back to
 * the current request URI. It reads the service as model and a createMode flag that defaults to
 * false. The class name is an input field in create mode and otherwise shown as plain text from
 * model. Properties are edited in a textarea, with a name=value example shown. The field keys are
 * resolved under the custom-service base that the list page also uses.
 */
package scalate.security.manager.securityservice.subjectvalidation

import jeus.tool.webadmin.tags._
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.Template
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$subjectserviceEdit_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")

    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attribute[SecurityServiceType]("model")
    // Falls back to false, so a request without the flag opens the edit view.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.subject-validationn.custom"))) {

      JeusTags.base = ("domain.security-manager.security-domains.security-domain.subject-validation.custom-subject-validation-service")

      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (3), "second" -> (6)))
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      // Renders the createMode tag before the fields.
      JeusTags.render("createMode")

      JeusTags.render("fieldIcons")

      JeusTags.render("buttons")

      JeusTags.layout("basic") {

        $_scalate_$_context << "<div class=\"table\">\n"

        JeusTags.field(".classname") {
          // the class name is only editable when a new service is created
          if (createMode) {
            JeusTags.input()
          } else {
            // In edit mode the class name comes from model, which must be set.
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getClassname))
            $_scalate_$_context << "\n"
          }
        }

        JeusTags.field(".property", example = "message:common.ex.name_equal_value") {
          JeusTags.textarea()
        }

        $_scalate_$_context << "</div>\n"
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      // Repeats the buttons after the fields, as before them, so the form can be submitted from
      // either end.
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$subjectserviceEdit_scaml extends Template {
  /**
   * Delegates to the object's render.
   */
  def render(context: RenderContext): Unit = $_scalate_$subjectserviceEdit_scaml.$_scalate_$render(context)
}
