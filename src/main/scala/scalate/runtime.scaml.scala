/*
 * Lists servers from the model attribute in a five-column table inside the main layout, with the
 * runtime help key. Each row ends with a form button that posts to /runtime/activate/{serverName}.
 * A single button below the table posts to /runtime/cancel. Header text comes from message codes,
 * and a missing node name or cluster shows "-". An empty model produces one spanning notice row
 * instead of server rows. The class forwards Template.render.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import jeus.tool.webadmin.config.ServerInfo
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The RUNNING servers (model) whose running configuration can be browsed read-only: one button per server
 * (POST /runtime/activate/{serverName}) and a button that leaves the runtime view (POST /runtime/cancel).
 */
object $_scalate_$runtime_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // The Nil default makes a missing model render the empty-notice row rather than fail.
 val model = $_scalate_$_context.attributeOrElse[List[ServerInfo]]("model", Nil)
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.runtime", "description" -> "message:runtime.description", "help" -> "runtime")) {
$_scalate_$_context << "<table class=\"tbl_type01\">\n<thead>\n<tr>"
   // The fallback text is the code without its prefix, so header.cluster falls back to "cluster".
   for (code <- List("header.name", "header.status", "header.node", "header.cluster", "header.command"))
// This text is joined into a raw string instead of going through value, so it is sanitized here.
$_scalate_$_context << "<th>" + RenderHelper.sanitize(message(code, code.stripPrefix("header."))) + "</th>"
$_scalate_$_context << "</tr>\n</thead>\n<tbody>\n"
   if (model.isEmpty) {
// colspan 5 must match the five header codes above, so change both together.
$_scalate_$_context << "<tr><td colspan=\"5\" class=\"empty\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("runtime.empty", "No server is running.")))
$_scalate_$_context << "</td></tr>\n"
   }
   for (info <- model) {
$_scalate_$_context << "<tr>\n<td>"
// The admin server gets " (*)" appended, for example "server1 (*)".
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(info.getName + (if (info.adminServer) " (*)" else "")))
$_scalate_$_context << "</td>\n<td>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(String.valueOf(info.getStatus)))
$_scalate_$_context << "</td>\n<td>"
// A null node name or cluster becomes "-" instead of an empty cell.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Option(info.getNodeName).getOrElse("-")))
$_scalate_$_context << "</td>\n<td>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Option(info.getCluster).getOrElse("-")))
$_scalate_$_context << "</td>\n<td class=\"center\">\n"
     // Each server name fills the {serverName} placeholder of its own activate URI.
     JeusTags.render("formButton", Map("label" -> "message:runtime.view", "action" -> JeusTags.buildUri("/runtime/activate/{serverName}", info.getName), "cssClass" -> "bt2", "btype" -> "submit", "method" -> "post"))
$_scalate_$_context << "</td>\n</tr>\n"
   }
$_scalate_$_context << "</tbody>\n</table>\n<div class=\"buttonGroup\">\n"
   JeusTags.render("formButton", Map("label" -> "message:configuration.lockAndEdit.runtime.cancel", "action" -> context.uri("/runtime/cancel"), "cssClass" -> "btn_type03", "btype" -> "submit", "method" -> "post"))
$_scalate_$_context << "</div>\n"
 }
}}

class $_scalate_$runtime_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$runtime_scaml.$_scalate_$render(context)
}
