/*
 * Renders a form holding a single button, and turns template attributes into the form method, a
 * hidden _method override and data- attributes for the page script. Blank strings count as absent,
 * so each optional attribute resolves to null. A dialogTemplateUri is serialized together with
 * dialogParams into data-template, and data-render then points at the render URL.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * A one-button form. No method or get: GET (e.g. ?create); post: POST; put/delete: POST with _method. name/value select handlers such as params=start. With confirm the app script asks first; with dialogId the button opens that dialog (whose own form is submitted); with dialogTemplateUri it loads the fragment from {ctx}/render into a dialog.
 */
object $_scalate_$formButton_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Returns the attribute only when it is a String holding non-whitespace text; a missing,
 // non-string or blank value such as "  " gives null.
 def text(name: String): String = $_scalate_$_context.attributes.get(name) match { case Some(s: String) if hasText(s) => s; case _ => null }
 // Accepts a real Boolean or exactly the string "true"; "TRUE", "yes" or a missing attribute are
 // all false.
 def flag(name: String): Boolean = $_scalate_$_context.attributes.get(name) match { case Some(b: Boolean) => b; case Some(s: String) => s == "true"; case _ => false }
 val label = text("label")
 val action = text("action")
 val name = text("name")
 // Lower-casing accepts PUT or Delete from callers; null means no method was given.
 val method = Option(text("method")).map(_.toLowerCase).orNull
 val btype = Option(text("btype")).getOrElse("submit")
 val disabled = flag("disabled")
 // Holds the prompt text itself: a message attribute is resolved as a key, otherwise
 // common.confirm is used; without confirm it stays null.
 val confirm = if (flag("confirm")) Option(text("message")).map(JeusTags.message(_)).getOrElse(message("common.confirm", "Are you sure?")) else null
 val dialogId = text("dialogId")
 val dialogTemplateUri = text("dialogTemplateUri")
 val dialogParams = $_scalate_$_context.attributeOrElse[Map[String, Any]]("dialogParams", Map())
 val template = if (dialogTemplateUri != null) jeus.tool.webadmin.Utils.serialize(jeus.tool.webadmin.controller.RenderParam(dialogTemplateUri, dialogParams)) else null
$_scalate_$_context << "<form"
// Anything other than null or get, including put and delete, is sent as post, because an HTML form
// submits only GET or POST.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "formButton"), ("action", action), ("method", if (method == null || method == "get") "get" else "post")))
$_scalate_$_context << ">"
 // Example: method delete gives method="post" plus a hidden _method=delete carrying the real verb
 // to the server.
 if (method == "put" || method == "delete") {
$_scalate_$_context << "<input"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "hidden"), ("name", "_method"), ("value", method)))
$_scalate_$_context << "/>"
 }
$_scalate_$_context << "<button"
// The button's name is also its value, so pressing it posts a parameter such as start=start;
// data-render is set only when data-template is.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", btype), ("class", text("cssClass")), ("name", name), ("value", name), ("disabled", disabled), ("data-confirm", confirm), ("data-dialog", dialogId), ("data-template", template), ("data-render", if (template != null) context.uri("/render") else null)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(label)))
$_scalate_$_context << "</button></form>\n"
}}

class $_scalate_$formButton_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$formButton_scaml.$_scalate_$render(context)
}
