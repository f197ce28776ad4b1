/*
 * Renders the administration help panel as an aside: a localized heading, then direct links for
 * the domain and servers manuals, then a "more" item whose nested list links the domain, clusters,
 * servers, applications, security, resource and monitoring manuals and ends with a close span.
 * Each link is built the same way: the popupHelp class plus an href made of the servlet context
 * path, "/help?helpUrl=" and a section name. Link texts come from message keys under "manual.", so
 * the visible labels follow the active locale. The object holds the rendering logic, and the class
 * below exposes it to Scalate as a Template.
 */
package scalate.tags.main

import jeus.tool.webadmin.tags.SpringTags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$help_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	/**
	 * The render context must carry a ServletRenderContext under the "context" attribute, since
	 * both the context path and the number formatter are read from it.
	 */
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
// This changes the shared formatter on the context, so anything rendered through this context
// afterwards prints numbers without grouping separators.
context.numberFormat.setGroupingUsed(false)
$_scalate_$_context << ( "<aside id=\"mainHelp\">\n" +
"<h1>" )
// The message text goes through value with its default handling, unlike the context path below,
// which is passed with false.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.admin")))
$_scalate_$_context << ( "</h1>\n" +
"<ul>\n" +
"<li>\n" +
"<a" )
// With a context path of "/webadmin" the href becomes "/webadmin/help?helpUrl=domain"; an empty
// context path gives "/help?helpUrl=domain".
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=domain")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.domain")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=servers")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.servers")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li class=\"more\">\n" +
"<span>" )
// The "more" item holds a span label followed by a div with the full manual list, which duplicates
// the domain and servers links shown above.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.more")))
$_scalate_$_context << ( "</span>\n" +
"<div>\n" +
"<ul>\n" +
"<li>\n" +
"<a" )
// Same target and label as the first direct link, repeated inside the expanded list.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=domain")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.domain")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=clusters")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.clusters")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=servers")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.servers")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=applications")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.applications")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=security")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.security")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=resource")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.resource")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"<li>\n" +
"<a" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","popupHelp"), ("href","" + $_scalate_$_context.value(context.contextPath, false) + "/help?helpUrl=monitoring")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("manual.monitoring")))
$_scalate_$_context << ( "</a>\n" +
"</li>\n" +
"</ul>\n" +
"<span class=\"close_btn\">\n" +
"close\n" +
"</span>\n" +
"</div>\n" +
"</li>\n" +
"</ul>\n" +
"</aside>\n" )
}}

/**
 * Scalate template entry point; render only forwards to the companion object's render method, so
 * all behaviour lives there.
 */
class $_scalate_$help_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$help_scaml.$_scalate_$render(context)
}
