/*
 * Lists the pages recorded in the session history as links, newest first, and writes nothing when
 * the history is empty. Each link text is the entry's message code resolved with its recorded
 * arguments, with the code itself as fallback.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The pages this session visited last (session bean historys), newest first.
 */
object $_scalate_$history_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Reversing turns the stored order around, so visits stored as A, B, C are shown as C, B, A.
 val historys = eval[jeus.tool.webadmin.history.Historys]("@historys").reverse
 if (historys.nonEmpty) {
$_scalate_$_context << "<nav id=\"history\">\n<ul>\n"
   for (history <- historys) {
     // args recorded through a varargs forwarder may arrive as one nested sequence
     val args: List[AnyRef] = history.args.flatMap { case seq: Seq[_] => seq.map(_.asInstanceOf[AnyRef]); case arg => List(arg) }
$_scalate_$_context << "<li><a"
// context.uri places the recorded URL under the web application's context path.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri(history.url))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message(history.code, args, history.code)))
$_scalate_$_context << "</a></li>\n"
   }
$_scalate_$_context << "</ul>\n</nav>\n"
 }
}}

class $_scalate_$history_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$history_scaml.$_scalate_$render(context)
}
