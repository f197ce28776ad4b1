/*
 * Writes up to three nested tab bars for a security domain. The first bar always lists six tabs,
 * selected by first. first then picks a second bar: 3 gives the security service bar and 5 the
 * subject group bar, each selected by second. Only under the security service does second pick a
 * third bar, 0 for authentication and 1 for authorization, selected by third. Each level is its
 * own ul with class tab01, tab02 or tab03, written in that order.
 */
package scalate.menu
import _root_.scala.collection.JavaConversions._
object $_scalate_$security_scaml {
def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): Unit = {
val context: _root_.org.fusesource.scalate.servlet.ServletRenderContext = $_scalate_$_context.attribute("context")
import context._
import _root_.jeus.tool.webadmin.Utils._;
import _root_.jeus.tool.webadmin.tags.TabItem;
{
numberFormat.setGroupingUsed(false)

/**
 * The three indexes all default to 0, so with no attributes only the top bar is drawn, with its
 * first tab selected, because no case below matches first = 0.
 */
var first : Int = $_scalate_$_context.attributeOrElse("first", 0)
var second : Int = $_scalate_$_context.attributeOrElse("second", 0)
var third : Int = $_scalate_$_context.attributeOrElse("third", 0)
 
var disabled = $_scalate_$_context.attributeOrElse("disabled", false)

val domainName = $_scalate_$_context.attributeOrElse("domainName", "")
val url = buildUri("/security/{domainName}", domainName)
 $_scalate_$_context << "<ul class=\"tab01\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url, "message:common.name.label"),
TabItem(url + "/cacheconfig", "message:security.cacheconfig.taplabel"),
TabItem(url + "/keystoreconfig", "message:security.keystoreconfig.taplabel"),
TabItem(url + "/securityservice", "message:security.securityservice.taplabel"),
TabItem(url + "/customservice", "message:security.customservice.taplabel"),
TabItem(url + "/subjectgroup", "message:security.subjectgroup.taplabel")
),
 "selected" -> first
))
 $_scalate_$_context << "</ul>\n"
 


// Case 3 matches the securityservice item and case 5 the subjectgroup item in the list above, so
// reordering that list means changing these cases too.
first match {
case 3 => 
{
 $_scalate_$_context << "<ul class=\"tab02\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/securityservice", "message:security.authentication.taplabel"),
TabItem(url + "/securityservice/authorization", "message:security.authorization.taplabel"),
TabItem(url + "/securityservice/identity", "message:security.identity.taplabel"),
TabItem(url + "/securityservice/credentialmapping", "message:security.credentialmapping.taplabel"),
TabItem(url + "/securityservice/credentialverification", "message:security.credentialverification.taplabel"),
TabItem(url + "/securityservice/audit", "message:security.audit.taplabel"),
TabItem(url + "/securityservice/subject", "message:security.subject.taplabel")
),
 "selected" -> second
))
 $_scalate_$_context << "</ul>\n"
 


// For example, first 3 with second 1 gives the authorization sub-tabs, while second 2 through 6
// writes no third bar.
second match {
case 0 => 
{
 $_scalate_$_context << "<ul class=\"tab03\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/securityservice", "message:security.repositoryservice.taplabel"),
TabItem(url + "/securityservice/jaas", "message:security.jaas.taplabel"),
TabItem(url + "/securityservice/custom", "message:security.custom.authentication.taplabel")
),
 "selected" -> third
))
 $_scalate_$_context << "</ul>\n"

}
case 1 => 
{
 $_scalate_$_context << "<ul class=\"tab03\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/securityservice/authorization", "message:common.taplabel.basic"),
TabItem(url + "/securityservice/authorization/custom", "message:security.custom.authorization.taplabel")
),
 "selected" -> third
))
 $_scalate_$_context << "</ul>\n"

}
case _ => 
{}
}

}
case 5 => 
{
 $_scalate_$_context << "<ul class=\"tab02\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/subjectgroup", "message:security.accounts.taplabel"),
TabItem(url + "/subjectgroup/policy", "message:security.policies.taplabel")
),
 "selected" -> second
))
 $_scalate_$_context << "</ul>\n"

}
// Any other top tab, including the default 0, gets no second bar.
case _ => 
{}
}

 }
 }
}
class $_scalate_$security_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = $_scalate_$security_scaml.$_scalate_$render(context)
}
