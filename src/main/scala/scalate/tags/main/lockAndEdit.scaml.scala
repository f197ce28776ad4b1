/*
 * Renders the lock-and-edit panel, choosing one of four states. When the "@settings" autoLock flag
 * is on, only a description paragraph appears. Otherwise the pair (JeusTags.hasLock, current
 * runtime name) picks the state. A held lock shows a disabled runtime button, an activate dialog
 * whose form posts a description, and a cancel button. A runtime with text shows a cancel-runtime
 * button and a disabled start button. Any other case offers runtime and start buttons. The
 * domainDescription attribute is read only to prefill the activate form.
 */
package scalate.tags.main

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import jeus.tool.webadmin._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils

object $_scalate_$lockAndEdit_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Defaults to null when the caller sets no domainDescription; it is only used to fill the
 // activate form's textarea.
 val domainDescription: String = $_scalate_$_context.attributeOrElse("domainDescription", null)
$_scalate_$_context << ( "<aside id=\"mainLockAndEdit\">\n" +
"<h2>\n" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("configuration.lockAndEdit.start")))
$_scalate_$_context << ( "\n" +
"</h2>\n" )
 // Auto-lock takes precedence: when it is on, neither the lock flag nor the runtime value is
 // looked at.
 if(eval[Settings]("@settings").autoLock) { 
$_scalate_$_context << "<p>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("configuration.lockAndEdit.autoLock.description")))
$_scalate_$_context << "</p>\n"
 } else { 
 (JeusTags.hasLock, eval[Current]("@current").runtime) match { case (true, _) => { 
// Lock-held case. It is matched first, so a lock wins even if a runtime name is also set.
$_scalate_$_context << ( "<ul>\n" +
"<li class=\"first\">\n" )
// Runtime mode is shown but disabled while the lock is held.
JeusTags.render("button", Map("label" -> "message:configuration.lockAndEdit.runtime", "btype" -> "submit", "cssClass" -> "bt_disabled", "disabled" -> true)) 
$_scalate_$_context << ( "</li>\n" +
"<li>\n" )
// The dialog's block supplies the dialog content: a confirmation text and a second form that posts
// to the same activate URL, so a description can be sent with the activation.
JeusTags.dialog("formButton", Map("label" -> "message:configuration.lockAndEdit.activate", "action" -> context.uri("/lockAndEdit/activate"), "cssClass" -> "bt_s4", "btype" -> "submit", "method" -> "post")) {
$_scalate_$_context << ( "<article>\n" +
"<h2 class=\"title\">\n" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("configuration.lockAndEdit.activate")))
$_scalate_$_context << ( "\n" +
"</h2>\n" +
"<div class=\"description\">\n" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("configuration.lockAndEdit.activate.confirm")))
$_scalate_$_context << ( "\n" +
"</div>\n" +
"<form" )
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method","post"), ("action","" + $_scalate_$_context.value(context.uri("/lockAndEdit/activate"), false) + "")))
$_scalate_$_context << ">\n"
JeusTags.layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
// noBinding = true keeps the field from binding to a form model; the value travels only as the
// plain "description" request parameter.
JeusTags.field("domain.description", "description", noBinding = true) {
$_scalate_$_context << "<textarea name=\"description\">"
// preserve keeps the description's line breaks intact inside the textarea instead of letting
// template indentation alter them.
$_scalate_$_context << RenderHelper.preserve($_scalate_$_context.value(domainDescription))
$_scalate_$_context << "</textarea>\n"
}
$_scalate_$_context << "</div>\n"
}
$_scalate_$_context << ( "</form>\n" +
"</article>\n" )
}
$_scalate_$_context << ( "</li>\n" +
"<li>\n" )
// Cancelling the lock asks for confirmation with its own message key before posting.
JeusTags.render("formButton", Map("label" -> "message:configuration.lockAndEdit.cancel", "action" -> context.uri("/lockAndEdit/cancel"), "cssClass" -> "bt_s4", "btype" -> "submit", "method" -> "post", "confirm" -> true, "message" -> "message:configuration.lockAndEdit.cancel.confirm")) 
$_scalate_$_context << ( "</li>\n" +
"</ul>\n" +
"<p>\n" )
// valueUnescaped writes the message as raw markup, so the message text may contain HTML tags.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(message("configuration.lockAndEdit.activate.description")))
$_scalate_$_context << ( "\n" +
"</p>\n" )
 } case (_, runtime) if(StringUtils.hasText(runtime)) => { 
// Runtime case, reached only without a lock. StringUtils.hasText requires at least one
// non-whitespace character, so a runtime of "  " or null falls through to the default case.
$_scalate_$_context << ( "<ul>\n" +
"<li class=\"first\">\n" )
JeusTags.render("formButton", Map("label" -> "message:configuration.lockAndEdit.runtime.cancel", "action" -> context.uri("/runtime/cancel"), "cssClass" -> "bt_s4", "btype" -> "submit", "method" -> "post")) 
$_scalate_$_context << ( "</li>\n" +
"<li>\n" )
// Starting lock-and-edit is shown but disabled while a runtime is active.
JeusTags.render("button", Map("label" -> "message:configuration.lockAndEdit.start", "name" -> "start", "btype" -> "submit", "cssClass" -> "bt_disabled", "disabled" -> true)) 
$_scalate_$_context << ( "</li>\n" +
"</ul>\n" +
"<p>\n" )
// The runtime name fills the message's first argument, and the result is written unescaped.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(message("configuration.runtime.start.description", List(runtime))))
$_scalate_$_context << ( "\n" +
"</p>\n" )
 } case _ => { 
// Default case: no lock and no runtime. Runtime is entered with GET, while lock-and-edit start is
// a POST.
$_scalate_$_context << ( "<ul>\n" +
"<li class=\"first\">\n" )
JeusTags.render("formButton", Map("label" -> "message:configuration.lockAndEdit.runtime", "action" -> context.uri("/runtime"), "cssClass" -> "bt_s4", "btype" -> "submit", "method" -> "get")) 
$_scalate_$_context << ( "</li>\n" +
"<li>\n" )
JeusTags.render("formButton", Map("label" -> "message:configuration.lockAndEdit.start", "action" -> context.uri("/lockAndEdit/start"), "cssClass" -> "bt_s4", "btype" -> "submit", "method" -> "post")) 
$_scalate_$_context << ( "</li>\n" +
"</ul>\n" +
"<p>\n" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(message("configuration.lockAndEdit.start.description")))
$_scalate_$_context << ( "\n" +
"</p>\n" )
}} 
$_scalate_$_context << "\n"
 } 
$_scalate_$_context << "</aside>\n"
}}

/**
 * Scalate template entry point that only delegates to the object's render method.
 */
class $_scalate_$lockAndEdit_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$lockAndEdit_scaml.$_scalate_$render(context)
}
