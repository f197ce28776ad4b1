/*
 * Renders the edit page for one custom credential-verification service: a form that posts back to
 * the current URI, with a class-name field and a property textarea. createMode, false if absent,
 * chooses between an input for a new service and read-only text taken from the model.
 * JeusTags.base is set to the custom-service path before any field renders, so ".classname" and
 * ".property" resolve under it.
 */
package scalate.security.manager.securityservice.credentialverification

import jeus.tool.webadmin.tags._
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$verificationserviceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
context.numberFormat.setGroupingUsed(false)
/**
 * Only the read-only branch below reads the model; create mode never dereferences it.
 */
val model = $_scalate_$_context.attribute[SecurityServiceType]("model")
val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title"->"""message:pageName.security.credentialverification.custom""")) 
{ 
JeusTags.base = """domain.security-manager.security-domains.security-domain.credential-verification.custom-credential-verification-service"""
context.render("/WEB-INF/scalate/menu/security.scaml", Map("first"->3,"second"->4))
$_scalate_$_context << """<form"""
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
$_scalate_$_context << """>
"""
JeusTags.render("createMode")
JeusTags.render("fieldIcons")
JeusTags.render("buttons")
JeusTags.layout("basic") 
{ 
$_scalate_$_context << """<div class="table">
"""
JeusTags.field(""".classname""") 
{ 
// the class name can only be entered while creating; otherwise it is shown read-only
if (createMode) {
JeusTags.input()
} 
else
{
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getClassname))
$_scalate_$_context << """
"""
}
}
// The example message key shows the expected form of each property entry.
JeusTags.field(""".property""", example = """message:common.ex.name_equal_value""") 
{ 
JeusTags.textarea()
}
$_scalate_$_context << """</div>
"""
}
$_scalate_$_context << """<div class="lineBar"></div>
"""
JeusTags.render("buttons")
$_scalate_$_context << """</form>
"""
}
  }
}

class $_scalate_$verificationserviceEdit_scaml extends _root_.org.fusesource.scalate.Template { self =>
  /**
   * The template entry point hands the context to the object's render.
   */
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$verificationserviceEdit_scaml.$_scalate_$render(context)
}
