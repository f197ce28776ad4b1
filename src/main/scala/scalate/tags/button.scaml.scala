/*
 * Renders one button element from the tag attributes. Text attributes count only when they are
 * non-blank strings, disabled only when it is a Boolean, and the dialog width may be an Int or a
 * String. The label is passed through JeusTags.message.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * A plain button; with dialogId it opens that dialog (width dialogWidth).
 */
object $_scalate_$button_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // A missing, blank or non-string attribute gives null; for example, btype "" makes the type fall
 // back to "button".
 def text(name: String): String = $_scalate_$_context.attributes.get(name) match { case Some(s: String) if hasText(s) => s; case _ => null }
 val disabled = $_scalate_$_context.attributes.get("disabled") match { case Some(b: Boolean) => b; case _ => false }
 // A dialogWidth of 400 or "400" both become "400"; a value of any other type is ignored.
 val width = $_scalate_$_context.attributes.get("dialogWidth") match { case Some(n: Int) => n.toString; case Some(s: String) => s; case _ => null }
$_scalate_$_context << "<button"
// The type defaults to button, because an HTML button without a type submits its enclosing form.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("id", text("buttonId")), ("type", Option(text("btype")).getOrElse("button")), ("class", text("cssClass")), ("name", text("name")), ("disabled", disabled), ("data-dialog", text("dialogId")), ("data-width", width)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(text("label"))))
$_scalate_$_context << "</button>\n"
}}

class $_scalate_$button_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$button_scaml.$_scalate_$render(context)
}
