/*
 * Renders a fixed legend for the two field markers: the required star and the D for settings
 * applied without restart. Each marker is followed by a caption from the message helper, which
 * falls back to the English default when no key resolves.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * Legend of the icons that field shows next to a label.
 */
object $_scalate_$fieldIcons_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
// Digit grouping is turned off on the shared number format, so any number this context writes
// later comes out as 10000, not 10,000.
context.numberFormat.setGroupingUsed(false)
$_scalate_$_context << "<div class=\"fieldIcons\">\n<span class=\"icon required\">*</span>\n<span class=\"iconText\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.icon.required", "Required")))
$_scalate_$_context << "</span>\n<span class=\"icon dynamic\">D</span>\n<span class=\"iconText\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.icon.dynamic", "Applied without restart")))
$_scalate_$_context << "</span>\n</div>\n"
}}

class $_scalate_$fieldIcons_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$fieldIcons_scaml.$_scalate_$render(context)
}
