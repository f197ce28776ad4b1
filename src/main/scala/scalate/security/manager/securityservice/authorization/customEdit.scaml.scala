/*
 * Renders the edit form for the custom authorization service inside the main layout, with the
 * security menu set to 3/1/1. It sets the binding base to the custom service path before the
 * dot-prefixed fields. The form holds a class name input and a property textarea, with button bars
 * above and below.
 */
package scalate.security.manager.securityservice.authorization

import _root_.org.fusesource.scalate.RenderContext
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper

object $_scalate_$customEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
val context: ServletRenderContext = $_scalate_$_context.attribute("context")
// Disables grouping separators, so numbers print as plain digits.
context.numberFormat.setGroupingUsed(false)
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.security.authorization.custom-authorization-service")) {
import _root_.jeus.tool.webadmin.tags.JeusTags._

{
  // Set before the menu render and the field calls, which use dot-prefixed paths.
  base = "domain.security-manager.security-domains.security-domain.authorization.custom-authorization-service"
  context.render("/WEB-INF/scalate/menu/security.scaml",Map("first" -> 3,"second" -> 1,"third" -> 1))
}
;
$_scalate_$_context << "<form"
// The form posts to the current request URI, sanitized through value.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, true) + "")))
$_scalate_$_context << ">\n"
render("fieldIcons")
render("buttons",Map("addition" -> List("delete")))
layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
field(".classname")(input())
// The textarea takes an example message key alongside the property schema.
field(example = "message:common.ex.name_equal_value", schema = ".property")(textarea())
$_scalate_$_context << "</div>\n"}
;
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
render("buttons",Map("addition" -> List("delete")))
$_scalate_$_context << "</form>\n"
}
  }
}

/**
 * Template class through which Scalate reaches the object's render code.
 */
class $_scalate_$customEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$customEdit_scaml.$_scalate_$render(context)
}
