/*
 * Renders the server status summary as a definition list. Each of six status levels gets its
 * localized name, its count and a percentage bar. The counts come from one JeusTags.serverStatus
 * map, read once and keyed by localized level labels plus "TOTAL". The local monitor function
 * writes all of a row's markup, and each call passes an index from 1 to 6 that picks the bar's CSS
 * class.
 */
package scalate.tags.main

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$monitor_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val status = JeusTags.serverStatus 
 // A level missing from the map counts as 0, and a missing "TOTAL" falls back to 1.
 def monitor(code : String, key : String, index : Int) { val count = status.getOrElse(key, 0) ; val total = status.getOrElse("TOTAL", 1) ; 
$_scalate_$_context << "<dt>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message(code)))
$_scalate_$_context << ( "</dt>\n" +
"<dd>" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(count))
$_scalate_$_context << ( "</dd>\n" +
"<dd class=\"gr_bg\">\n" )
  // Integer division truncates: a count of 2 out of a total of 3 gives 200 / 3 = 66.
  val per = ((count * 100) / total) ; 
$_scalate_$_context << "<span"
// The percentage sets the bar width, and the index selects a class: for example, index 3 gives
// "gr_over3" and width "66%;".
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("style","width: " + $_scalate_$_context.value(per, false) + "%;"), ("class","gr_over" + $_scalate_$_context.value(index, false) + "")))
$_scalate_$_context << ">"
$_scalate_$_context <<< per
$_scalate_$_context << ( "%</span>\n" +
"</dd>\n" )
}
$_scalate_$_context << ( "<aside id=\"mainMonitor\">\n" +
"<h1>" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("main.servers.info.title")))
$_scalate_$_context << ( "</h1>\n" +
"<dl>\n" )
// The status map is looked up by the localized "level." message text, not by the raw level name.
monitor("main.servers.info.failed", message("level.FAILED"), 1)
// monitor writes its row directly to the context; its Unit result is then passed through value.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(()))
$_scalate_$_context << "\n"
monitor("main.servers.info.standby", message("level.STANDBY"), 2)
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(()))
$_scalate_$_context << "\n"
monitor("main.servers.info.running", message("level.RUNNING"), 3)
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(()))
$_scalate_$_context << "\n"
monitor("main.servers.info.shutdown", message("level.SHUTDOWN"), 4)
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(()))
$_scalate_$_context << "\n"
monitor("main.servers.info.suspended", message("level.SUSPENDED"), 5)
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(()))
$_scalate_$_context << "\n"
monitor("main.servers.info.other", message("level.OTHER"), 6)
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(()))
$_scalate_$_context << ( "\n" +
"</dl>\n" +
"</aside>\n" )
}}

class $_scalate_$monitor_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$monitor_scaml.$_scalate_$render(context)
}
