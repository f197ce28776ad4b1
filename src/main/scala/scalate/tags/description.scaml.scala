/*
 * Renders the description block. The description paragraph is always written, empty when the
 * attribute is missing. The help link appears only when helpUrl has text, and the alert paragraph
 * only when alert has text.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The page description under the title (PageSearch reads section > div#description > p.description), the help link and the alert.
 */
object $_scalate_$description_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val description: String = $_scalate_$_context.attributeOrElse[String]("description", null)
 val helpUrl: String = $_scalate_$_context.attributeOrElse[String]("helpUrl", null)
 val alert: String = $_scalate_$_context.attributeOrElse[String]("alert", null)
$_scalate_$_context << "<div id=\"description\">\n<p class=\"description\">"
// The paragraph is written even without a description, so the p.description element is always
// present.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(if (description == null) "" else description))
$_scalate_$_context << "</p>\n"
 if (hasText(helpUrl)) {
$_scalate_$_context << "<span class=\"help\"><a"
// helpUrl is URL-encoded as a query value: "a b/c.html" becomes "a+b%2Fc.html" under
// contextPath/help.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "popupHelp"), ("href", context.contextPath + "/help?helpUrl=" + java.net.URLEncoder.encode(helpUrl, "UTF-8"))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.help", "Help")))
$_scalate_$_context << "</a></span>\n"
 }
 if (hasText(alert)) {
$_scalate_$_context << "<p class=\"alert\">"
// Unlike the description, which is written as given, the alert goes through JeusTags.message.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(alert)))
$_scalate_$_context << "</p>\n"
 }
$_scalate_$_context << "</div>\n"
}}

class $_scalate_$description_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$description_scaml.$_scalate_$render(context)
}
