package scalate.security.manager.securityservice.audit

import _root_.scala.collection.JavaConversions._

import _root_.jeus.tool.webadmin.tags._

import _root_.jeus.xml.binding.jeusDD._

object $_scalate_$auditserviceEdit_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext):Unit = {
    
    val context = $_scalate_$_context.attribute("context").asInstanceOf[org.fusesource.scalate.servlet.ServletRenderContext]
    context.numberFormat.setGroupingUsed(false)
  val model = $_scalate_$_context.attribute("model").asInstanceOf[SecurityServiceType]
  val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
  
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.audit.customservice"))) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.audit.custom-audit-service"
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (3), "second" -> (5)))
  $_scalate_$_context << ("<form")
  $_scalate_$_context << (org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(( "method" , ("post") ),( "action" , ("" + $_scalate_$_context.value(context.requestUri, false) + "") ))))
  $_scalate_$_context << (">\n")
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
  $_scalate_$_context << ("<div class=\"table\">\n")
          JeusTags.field(".classname") {
            // The class name can only be typed in when creating; when editing it is shown as plain
            // text.
            if(createMode) {
              JeusTags.input()
            }
 else {
  // model is only read on this branch, so create mode does not touch it.
  $_scalate_$_context << (org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getClassname))) // model.classname
  $_scalate_$_context << ("\n")
 }
          }
          // Properties are entered as free text, with an example hint for the name-equals-value
          // form.
          JeusTags.field(".property", example = ("message:common.ex.name_equal_value")) {
            JeusTags.textarea()
          }
  $_scalate_$_context << ("</div>\n")
      }
  $_scalate_$_context << ("<div class=\"lineBar\"></div>\n")
      JeusTags.render("buttons")
  $_scalate_$_context << ("</form>\n")
    }
  }
}
/**
 * Template entry point that passes the render context to the object's render method.
 */
class $_scalate_$auditserviceEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$auditserviceEdit_scaml.$_scalate_$render(context)
  }
}
