/*
 * Renders the form for creating or editing one custom credential-mapping service, inside the main
 * layout and the security menu. The form posts back to the current request URI. It holds a
 * classname field and a property textarea between two button bars. The createMode attribute
 * defaults to false. It decides whether the classname is an editable input or is shown read-only
 * from the model.
 */
package scalate.security.manager.securityservice.credentialmapping
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags.JeusTags

/**
 * mappingserviceEdit.scaml
 */
object $_scalate_$mappingserviceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    var context = $_scalate_$_context.attribute("context").asInstanceOf[org.fusesource.scalate.servlet.ServletRenderContext]
    // Disables digit grouping so numbers printed on this page have no thousands separators.
    context.numberFormat.setGroupingUsed(false)
    // When createMode is false, this model must be present, because its classname is read below.
    val model = $_scalate_$_context.attribute("model").asInstanceOf[SecurityServiceType]
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:" + "pageName.security.credentialmapping.custom"))) {
      // This is set before the fields, so ".classname" and ".property" resolve under the custom
      // service node.
      JeusTags.base = "domain.security-manager.security-domains.security-domain.credential-mapping.custom-credential-mapping-service"
      /* 메뉴 */
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> 3, "second" -> 3))
      $_scalate_$_context << "<form"
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", ("" + $_scalate_$_context.value(context.requestUri, false) + ""))))
      $_scalate_$_context << ">\n";
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n";
        JeusTags.field(".classname") {
          // For example, when createMode is true the field is an empty input for a new class name.
          // Otherwise it prints the model's classname as text and cannot be edited.
          if (createMode) {
            JeusTags.input()
          } else {
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getClassname))
            $_scalate_$_context << "\n"
          }
        }
        // The example hint suggests entering properties as name=value text.
        JeusTags.field(".property", example = "message:common.ex.name_equal_value") {
          JeusTags.textarea()
        }
        $_scalate_$_context << "</div>\n";
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n";
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n";
    }
  }
}

/**
 * mappingserviceEdit.scaml
 */
class $_scalate_$mappingserviceEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$mappingserviceEdit_scaml.$_scalate_$render(context)
  }
}
