/*
 * Renders the controllers' one-shot messages from the __messages attribute, which may be a Scala
 * or a Java list. Each message becomes a paragraph, and nothing is written when the list is empty
 * or the attribute is of another type.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The one-shot messages of the controllers (__messages, from the request or the flash map after a redirect); entries starting with [E] are errors.
 */
object $_scalate_$topScript_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val messages: List[String] = $_scalate_$_context.attributes.get("__messages") match {
   case Some(list: List[_]) => list.map(String.valueOf(_))
   // A Java list, as a flash map may hold, is converted so both kinds follow the same path.
   case Some(list: java.util.List[_]) => scala.collection.JavaConversions.asScalaBuffer(list).toList.map(String.valueOf(_))
   case _ => Nil
 }
 if (messages.nonEmpty) {
$_scalate_$_context << "<div id=\"messages\">\n"
   for (msg <- messages) {
     // The check is case-sensitive: "[E]Failed" is an error, while "[e]Failed" stays info.
     val error = msg.startsWith("[E]")
$_scalate_$_context << "<p"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if (error) "error" else "info")))
$_scalate_$_context << ">"
// substring(3) drops exactly the three-character prefix, so "[E] Failed" keeps its leading space.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(if (error) msg.substring(3) else msg))
$_scalate_$_context << "</p>\n"
   }
$_scalate_$_context << "</div>\n"
 }
}}

class $_scalate_$topScript_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$topScript_scaml.$_scalate_$render(context)
}
