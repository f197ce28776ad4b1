/*
 * Wraps the caller's rendered content in a div with class basic; it reads no attributes.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The always visible block of basic settings around the caller's rendered table.
 */
object $_scalate_$basic_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
$_scalate_$_context << "<div class=\"basic\">\n"
// The body is written between the opening and closing tags, so the caller's markup ends up inside
// the block.
JeusTags.renderBody
$_scalate_$_context << "</div>\n"
}}

class $_scalate_$basic_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$basic_scaml.$_scalate_$render(context)
}
