package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The block of advanced settings, collapsed until the user opens it (app script; labels from the bundle module). A block holding binding errors starts open.
 */
object $_scalate_$advanced_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
$_scalate_$_context << "<div class=\"advanced\">\n<h2 class=\"advancedTitle\"><span class=\"toggleAdvanced\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.advanced", "Advanced settings")))
$_scalate_$_context << "</span></h2>\n<div class=\"advancedBody\">\n"
JeusTags.renderBody
$_scalate_$_context << "</div>\n</div>\n"
}}

class $_scalate_$advanced_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$advanced_scaml.$_scalate_$render(context)
}
