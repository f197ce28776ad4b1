/*
 * Renders the console page: an empty output block, a form that posts a text field named command to
 * the console URI, and a script hook that wires the two together.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The console command page: the typed command is posted (XHR, jeus/console) as "command" to {ctx}/console and
 * the text answer is appended to the output.
 */
object $_scalate_$console_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.console", "description" -> "message:console.description", "help" -> "console")) {
$_scalate_$_context << "<pre id=\"consoleOutput\" class=\"console\"></pre>\n<form"
// The ids consoleForm and consoleOutput are the selectors the script at the bottom hands to
// page/console, so renaming either breaks the hookup.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("id", "consoleForm"), ("method", "post"), ("action", context.uri("/console"))))
$_scalate_$_context << ">\n<input"
// Autocomplete is off, so the browser offers no suggestions while a command is typed. The tooltip
// falls back to "Command" when the console.command message is missing.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "text"), ("name", "command"), ("autocomplete", "off"), ("size", 80), ("title", message("console.command", "Command"))))
$_scalate_$_context << "/>\n<button type=\"submit\" class=\"button btn_type04\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("console.run", "Run")))
$_scalate_$_context << "</button>\n</form>\n"
   // JeusTags.init receives the script body, which loads the page/console module through require
   // and starts it on the form and output.
   JeusTags.init {
$_scalate_$_context << "require([\"page/console\"], function(console){ console('#consoleForm', '#consoleOutput'); });\n"
   }
 }
}}

class $_scalate_$console_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$console_scaml.$_scalate_$render(context)
}
