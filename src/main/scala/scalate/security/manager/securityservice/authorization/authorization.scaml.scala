/*
 * Renders the admin form for the security domain's authorization settings inside the main layout,
 * with the security menu and a post-back form. It sets the shared binding base before any field or
 * group call, since every schema path below begins with a dot. The layout offers a JACC service
 * checkbox or a repository service. The repository service nests XML file, database and custom
 * repositories, and the database repository nests either a data source id or driver settings. The
 * data source list comes from a request attribute.
 */
package scalate.security.manager.securityservice.authorization

import _root_.org.fusesource.scalate.RenderContext
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper

object $_scalate_$authorization_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
val context: ServletRenderContext = $_scalate_$_context.attribute("context")
// Turns off digit grouping on the shared number format, so a value such as 1234 prints as "1234",
// not "1,234".
context.numberFormat.setGroupingUsed(false)
/**
 * Defaults to Nil when the attribute is absent, so the select below still gets a list.
 */
val __dataSources: List[Any] = $_scalate_$_context.attributeOrElse("__dataSources", Nil)
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.security.authorization")) {
import _root_.jeus.tool.webadmin.tags.JeusTags._

{
  // Must be set before the menu render and every field or group call that follows.
  base = "domain.security-manager.security-domains.security-domain.authorization"
  // Menu position 3/1/0; the custom edit page uses 3/1/1.
  context.render("/WEB-INF/scalate/menu/security.scaml",Map("first" -> 3,"second" -> 1,"third" -> 0))
}
;
$_scalate_$_context << "<form"
// Posts back to the current request URI, passed through value with sanitizing turned on.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, true) + "")))
$_scalate_$_context << ">\n"
render("fieldIcons")
// Button bars are rendered both above and below the fields, each with a delete addition.
render("buttons",Map("addition" -> List("delete")))
layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
// The JACC checkbox and the repository-service group share the choiceGroup "authorizationGroup".
field(".jacc-service", attributes = Map("front" -> "choice", "choiceGroup" -> "authorizationGroup"))(checkbox())
$_scalate_$_context << "</div>\n"
group(".repository-service", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "authorizationGroup")){
$_scalate_$_context << "<div class=\"table\"></div>\n"
// The XML file, database and custom repositories share "repository-serviceGroup".
group(".xml-file-repository", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "repository-serviceGroup")){
$_scalate_$_context << "<div class=\"table\">\n"
field(".config-file.filename")(input())
field(".config-file.filepath")(input())
$_scalate_$_context << "</div>\n"}
group(".database-repository", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "repository-serviceGroup")){
$_scalate_$_context << "<div class=\"table\">\n"
// Prepends null to the data sources, so the options start with a null entry; with no data sources
// the list is List(null).
field(".datasource-id", attributes = Map("front" -> "choice", "choiceGroup" -> "database-repositoryGroup"))(select(options = null::__dataSources))
$_scalate_$_context << "</div>\n"
// The driver settings share "database-repositoryGroup" with the data source id field.
group(".dbdriver-config", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "database-repositoryGroup")){
$_scalate_$_context << "<div class=\"table\">\n"
field(".vendor")(input())
field(".driver")(input())
field(".url")(input())
field(".username")(input())
field(".password")(password())
$_scalate_$_context << "</div>\n"}}
group(".custom-repository", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "repository-serviceGroup")){
$_scalate_$_context << "<div class=\"table\">\n"
field(".classname")(input())
field(example = "message:common.ex.name_equal_value", schema = ".property")(textarea())
$_scalate_$_context << "</div>\n"}}}
;
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
render("buttons",Map("addition" -> List("delete")))
$_scalate_$_context << "</form>\n"
}
  }
}

/**
 * Scalate's Template entry point, which passes the context on to the object's render method.
 */
class $_scalate_$authorization_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$authorization_scaml.$_scalate_$render(context)
}
