/*
 * Renders an accordion with one header per entry of the server info list, each linking through
 * JeusTags.buildUri and showing the server status in parentheses when it has text. Only the header
 * whose name equals selected gets class on, and only that header is followed by a body section
 * holding the caller's content. A selected name that is not among the infos is added as the last
 * header, so the body still has a place.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * One header per server of the domain (request attribute serverInfos), each linking to baseUri/serverName; the selected server's section holds the caller's body.
 */
object $_scalate_$accordian_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // With no selected name no header is on, and the caller's body is never rendered.
 val selected: String = $_scalate_$_context.attributeOrElse[String]("selected", null)
 // With no baseUri the template passed to buildUri is just "/{serverName}".
 val baseUri: String = $_scalate_$_context.attributeOrElse[String]("baseUri", "")
 val infos = $_scalate_$_context.attributeOrElse[List[jeus.tool.webadmin.config.ServerInfo]](jeus.tool.webadmin.config.ConfigurationRuntimeInterceptor.INFO_SERVERS, Nil)
 // Example: infos a and b with selected c gives the headers a, b, c. A blank selected name adds
 // nothing.
 val names = infos.map(_.name) ++ (if (hasText(selected) && !infos.exists(_.name == selected)) List(selected) else Nil)
$_scalate_$_context << "<div class=\"accordian\">\n"
 for (name <- names) {
   val on = name == selected
$_scalate_$_context << "<h3"
// Two class pairs: every header has accordianTitle, and the selected one also has on.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "accordianTitle"), ("class", if (on) "on" else null)))
$_scalate_$_context << "><a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", JeusTags.buildUri(baseUri + "/{serverName}", name))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
$_scalate_$_context << "</a>"
   // Status comes only from a matching info entry with non-blank status, so an added selected name
   // never shows one.
   infos.find(_.name == name).map(_.status).filter(hasText(_)).foreach { status =>
$_scalate_$_context << " <span class=\"status\">("
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(status))
$_scalate_$_context << ")</span>"
   }
$_scalate_$_context << "</h3>\n"
   if (on) {
$_scalate_$_context << "<div class=\"accordianBody\">\n"
     JeusTags.renderBody
$_scalate_$_context << "</div>\n"
   }
 }
$_scalate_$_context << "</div>\n"
}}

class $_scalate_$accordian_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$accordian_scaml.$_scalate_$render(context)
}
