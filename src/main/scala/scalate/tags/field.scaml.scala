package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText
import org.springframework.web.servlet.support.RequestContext

/**
 * One form row: label (with the required/dynamic icons explained by fieldIcons), the input that
 * the caller's body renders, the binding errors of the path and the schema hints.
 */
object $_scalate_$field_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 def text(name: String): String = $_scalate_$_context.attributes.get(name) match { case Some(s: String) if hasText(s) => s; case _ => null }
 def flag(name: String): Boolean = $_scalate_$_context.attributes.get(name) match { case Some(b: Boolean) => b; case Some(s: String) => s == "true"; case _ => false }
 val noBinding = flag("noBinding")
 val path = text("path")
 val label = text("label")
 val description = text("description")
 val example = text("example")
 val default = text("default")
 val alert = text("alert")
 val required = flag("required")
 val dynamic = flag("dynamic")
 // choice alternatives: a radio named after the choice group selects this row
 val choice = text("front") == "choice"
 val choiceGroup = text("choiceGroup")
 val choiceDisabled = flag("choiceDisabled")
 val checked = choice && (if ($_scalate_$_context.attributes.get("checked").isDefined) flag("checked")
   else hasText(path) && (try { JeusTags.checkNullInstance(modelAttribute, path) } catch { case _: Exception => false }))
$_scalate_$_context << "<div"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "tr"), ("class", if (choice) "choice" else null), ("data-choice-group", if (choice) choiceGroup else null)))
$_scalate_$_context << ">\n<div class=\"th\">\n"
 if (choice) {
$_scalate_$_context << "<input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "radio"), ("class", "choice"), ("name", choiceGroup), ("value", if (path == null) "" else path), ("checked", checked), ("disabled", choiceDisabled)))
$_scalate_$_context << "/>\n"
 }
 // Spring's field marker: the app script posts it only while this stored alternative is not chosen, so binding clears it
 if (checked && !noBinding && path != null) {
$_scalate_$_context << "<input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "hidden"), ("class", "choiceMarker"), ("name", "_" + path), ("value", "on")))
$_scalate_$_context << "/>\n"
 }
$_scalate_$_context << "<label>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(label))
$_scalate_$_context << "</label>\n"
 if (required) $_scalate_$_context << "<span class=\"icon required\" title=\"required\">*</span>\n"
 if (dynamic) $_scalate_$_context << "<span class=\"icon dynamic\" title=\"dynamic\">D</span>\n"
$_scalate_$_context << "</div>\n<div class=\"td\">\n"
// the body runs here so that checkbox() sees this tag's "default" attribute; nested tags must not
// see this row's choice attributes
$_scalate_$_context.withAttributes(Map("front" -> null, "choiceGroup" -> null, "choiceDisabled" -> null, "checked" -> null, "tail" -> null)) {
 JeusTags.renderBody
}
 if (!noBinding && path != null) {
   val requestContext = $_scalate_$_context.attribute[RequestContext]("springMacroRequestContext")
   val errors = requestContext.getErrors(modelAttribute, false)
   if (errors != null && errors.hasFieldErrors(path)) {
$_scalate_$_context << "<div class=\"errors\">"
     bind(path)
     showErrors(<br/>, "error")
$_scalate_$_context << "</div>\n"
   }
 }
 if (description != null) {
$_scalate_$_context << "<p class=\"description\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(description))
$_scalate_$_context << "</p>\n"
 }
 if (example != null) {
$_scalate_$_context << "<p class=\"example\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.example", "Example") + " : " + example))
$_scalate_$_context << "</p>\n"
 }
 if (default != null) {
$_scalate_$_context << "<p class=\"default\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.default", "Default") + " : " + default))
$_scalate_$_context << "</p>\n"
 }
 if (alert != null) {
$_scalate_$_context << "<p class=\"alert\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(alert)))
$_scalate_$_context << "</p>\n"
 }
$_scalate_$_context << "</div>\n</div>\n"
}}

class $_scalate_$field_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$field_scaml.$_scalate_$render(context)
}
