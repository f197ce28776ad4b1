package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * A titled sub-section of a form around the caller's body. front=choice adds a radio selecting
 * this group among the alternatives of its choice group; tail=checkboxForGroup adds a check box
 * that turns the optional element on or off (the app script enables/disables the inputs and the
 * field marker that clears a stored element turned off).
 */
object $_scalate_$group_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 def text(name: String): String = $_scalate_$_context.attributes.get(name) match { case Some(s: String) if hasText(s) => s; case _ => null }
 def flag(name: String): Boolean = $_scalate_$_context.attributes.get(name) match { case Some(b: Boolean) => b; case Some(s: String) => s == "true"; case _ => false }
 val path = text("path")
 val label = text("label")
 val description = text("description")
 val alert = text("alert")
 val choice = text("front") == "choice"
 val choiceGroup = text("choiceGroup")
 val choiceDisabled = flag("choiceDisabled")
 val tail = text("tail") == "checkboxForGroup"
 def exists = hasText(path) && (try { JeusTags.checkNullInstance(modelAttribute, path) } catch { case _: Exception => false })
 val checked = if ($_scalate_$_context.attributes.get("checked").isDefined) flag("checked") else (choice || tail) && exists
$_scalate_$_context << "<div"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "group"), ("class", if (choice) "choice" else null), ("class", if (tail) "optional" else null), ("data-choice-group", if (choice) choiceGroup else null)))
$_scalate_$_context << ">\n<h3 class=\"groupTitle\">\n"
 if (choice) {
$_scalate_$_context << "<input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "radio"), ("class", "choice"), ("name", choiceGroup), ("value", if (path == null) "" else path), ("checked", checked), ("disabled", choiceDisabled)))
$_scalate_$_context << "/>\n"
 }
 if (tail) {
$_scalate_$_context << "<input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "checkbox"), ("class", "checkboxForGroup"), ("checked", checked), ("disabled", !JeusTags.hasLock)))
$_scalate_$_context << "/>\n"
 }
 // Spring's field marker: the app script posts it only while this stored element is turned off, so binding clears it
 if (checked && path != null) {
$_scalate_$_context << "<input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "hidden"), ("class", "choiceMarker"), ("name", "_" + path), ("value", "on")))
$_scalate_$_context << "/>\n"
 }
$_scalate_$_context << "<span>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(label))
$_scalate_$_context << "</span>\n</h3>\n"
 if (description != null) {
$_scalate_$_context << "<p class=\"description\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(description))
$_scalate_$_context << "</p>\n"
 }
 if (alert != null) {
$_scalate_$_context << "<p class=\"alert\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(alert)))
$_scalate_$_context << "</p>\n"
 }
$_scalate_$_context << "<div class=\"groupBody\">\n"
$_scalate_$_context.withAttributes(Map("front" -> null, "choiceGroup" -> null, "choiceDisabled" -> null, "checked" -> null, "tail" -> null)) {
 JeusTags.renderBody
}
$_scalate_$_context << "</div>\n</div>\n"
}}

class $_scalate_$group_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$group_scaml.$_scalate_$render(context)
}
