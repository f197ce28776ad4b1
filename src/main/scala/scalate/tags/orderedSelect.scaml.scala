/*
 * Renders an ordered check-box table bound to name: candidates come from src, and the current
 * selection comes from dest in its order. Rows list dest first and then the src entries not in
 * dest, and only the dest rows are checked. Every control is disabled when the user holds no lock.
 * A hidden _name marker follows the table, so Spring binding can tell an all-unchecked submit from
 * a field that was never sent.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * An ordered multiple choice bound to name: one check box per candidate (selected ones first, in their order) with up/down buttons; the checked boxes are posted in row order. The page's init code wires the check-all header (jeus/checkall).
 */
object $_scalate_$orderedSelect_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val name: String = $_scalate_$_context.attribute[String]("name")
 // String.valueOf makes numbers and strings compare alike in the contains checks below; a missing
 // list becomes empty.
 val src = $_scalate_$_context.attributeOrElse[List[Any]]("src", Nil).map(String.valueOf(_))
 val dest = $_scalate_$_context.attributeOrElse[List[Any]]("dest", Nil).map(String.valueOf(_))
 // Without the lock the whole table, including the check-all box and the move buttons, is shown
 // read-only.
 val disabled = !JeusTags.hasLock
$_scalate_$_context << "<table class=\"tableType orderedSelect\">\n<thead>\n<tr><th class=\"first-child\"><input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "checkbox"), ("class", "checkall"), ("disabled", disabled)))
$_scalate_$_context << "/></th><th>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("header.name", "Name")))
$_scalate_$_context << "</th><th class=\"last-child\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("header.order", "Order")))
$_scalate_$_context << "</th></tr>\n</thead>\n<tbody>\n"
 // Example: src A, B, C and dest C, A give rows C, A, B, with C and A checked. A dest id absent
 // from src still gets a row.
 for (id <- dest ++ src.filterNot(dest.contains)) {
$_scalate_$_context << "<tr><td class=\"first-child\"><input"
// Every box shares the same name, so the checked values post as repeated parameters in row order.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "checkbox"), ("name", name), ("value", id), ("checked", dest.contains(id)), ("disabled", disabled)))
$_scalate_$_context << "/></td><td>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(id))
$_scalate_$_context << "</td><td class=\"last-child\"><button"
// The move buttons carry only the classes moveUp and moveDown; type button keeps them from
// submitting the form.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "button"), ("class", "moveUp"), ("disabled", disabled)))
$_scalate_$_context << ">&#9650;</button><button"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "button"), ("class", "moveDown"), ("disabled", disabled)))
$_scalate_$_context << ">&#9660;</button></td></tr>\n"
 }
$_scalate_$_context << "</tbody>\n</table>\n<input"
// Spring's field marker: when no box is checked it is posted alone, and binding then clears the
// list.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "hidden"), ("name", "_" + name), ("value", "on")))
$_scalate_$_context << "/>\n"
}}

class $_scalate_$orderedSelect_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$orderedSelect_scaml.$_scalate_$render(context)
}
