/*
 * Wraps the caller's body in a subMain div under a heading. The optional title attribute defaults
 * to null and passes through JeusTags.message before being written.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * A secondary section (heading from the title attribute) after the page form, e.g. the custom services table.
 */
object $_scalate_$subMain_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val title: String = $_scalate_$_context.attributeOrElse[String]("title", null)
$_scalate_$_context << "<div class=\"subMain\">\n<h2 class=\"title\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(title)))
$_scalate_$_context << "</h2>\n"
// The body output lands between the heading and the closing div, so the section's content always
// follows its title.
JeusTags.renderBody
$_scalate_$_context << "</div>\n"
}}

class $_scalate_$subMain_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$subMain_scaml.$_scalate_$render(context)
}
