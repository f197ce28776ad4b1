/*
 * Renders the backup list page. Each table in model becomes an HTML table whose first cell links
 * to the backup and whose last column holds a roll-back button. A non-null detail pair adds a
 * heading with the name and a pre with the XML below. The link and the button share the
 * /backup/{name} URI: following the link views the backup, and posting the button rolls back to
 * it.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import jeus.tool.console.model.TabularData
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import scala.collection.JavaConversions._

/**
 * The configuration backups (model: the tables of show-config, rows [name, time, size]), each linking to
 * /backup/{name} and with a roll-back button (POST /backup/{name}); the opened backup (detail: (name, xml))
 * is shown in a pre.
 */
object $_scalate_$backup_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
 val detail = $_scalate_$_context.attributeOrElse[(String, String)]("detail", null)
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.backup", "description" -> "message:backup.description", "help" -> "backup")) {
   for (data <- model) {
$_scalate_$_context << "<table class=\"tbl_type01\">\n<thead>\n<tr>"
     for (name <- data.getDisplayNames)
$_scalate_$_context << "<th>" + RenderHelper.sanitize(name) + "</th>"
// The extra header cell is for the command column, which data.getDisplayNames does not include.
$_scalate_$_context << "<th>" + RenderHelper.sanitize(message("header.command", "Command")) + "</th></tr>\n</thead>\n<tbody>\n"
     if (data.getRows.isEmpty) {
$_scalate_$_context << "<tr><td"
// Spans the display columns plus the command column; for example, three display names give colspan
// 4.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("colspan", data.getDisplayNames.size + 1), ("class", "empty")))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("backup.empty", "No backups yet.")))
$_scalate_$_context << "</td></tr>\n"
     }
     for (row <- data.getRows) {
       val name = String.valueOf(row.get(0))
       val url = JeusTags.buildUri("/backup/{name}", name)
$_scalate_$_context << "<tr>\n<td><a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", url)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
$_scalate_$_context << "</a></td>\n"
       // The first cell is already shown as the link, so only the rest are written, each escaped
       // by sanitize.
       for (cell <- row.drop(1))
$_scalate_$_context << "<td>" + RenderHelper.sanitize(String.valueOf(cell)) + "</td>\n"
$_scalate_$_context << "<td class=\"center\">\n"
       // The roll-back button is disabled while JeusTags.hasLock is false, and it asks for
       // confirmation before posting.
       JeusTags.render("formButton", Map("label" -> "message:backup.rollback", "action" -> url, "cssClass" -> "bt2", "btype" -> "submit", "method" -> "post", "confirm" -> true, "disabled" -> !JeusTags.hasLock))
$_scalate_$_context << "</td>\n</tr>\n"
     }
$_scalate_$_context << "</tbody>\n</table>\n"
   }
   if (detail != null) {
$_scalate_$_context << "<h2 class=\"title\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(detail._1))
$_scalate_$_context << "</h2>\n<pre class=\"xml\">"
// Uses preserve rather than indent so the XML's own line breaks stay as they are inside the pre.
$_scalate_$_context << RenderHelper.preserve($_scalate_$_context.value(detail._2))
$_scalate_$_context << "</pre>\n"
   }
 }
}}

class $_scalate_$backup_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$backup_scaml.$_scalate_$render(context)
}
