/*
 * Writes one li per tab item and leaves the surrounding list to the caller. Each li gets classes
 * for the selected position, the disabled state and the item's own cssClass. Active items become
 * links under the context path, and the rest become spans.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The li elements of one tab row (the caller writes the ul.tabNN): the item at index selected is marked on, disabled items are not links.
 */
object $_scalate_$tab_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Without items the loop writes nothing at all.
 val items = $_scalate_$_context.attributeOrElse[List[TabItem]]("items", Nil)
 // Only an Int counts; a missing value or the string "1" gives -1, which matches no index, so no
 // tab is marked on.
 val selected: Int = $_scalate_$_context.attributes.get("selected") match { case Some(n: Int) => n; case _ => -1 }
 for ((item, index) <- items.zipWithIndex) {
$_scalate_$_context << "<li"
// Example: a disabled item at the selected index with cssClass x gets the classes on, disabled and
// x; a blank cssClass is left out.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if (index == selected) "on" else null), ("class", if (item.disabled) "disabled" else null), ("class", if (hasText(item.cssClass)) item.cssClass else null)))
$_scalate_$_context << ">"
   // An item without a URL is also shown as a plain span, just like a disabled one.
   if (item.disabled || item.url == null) {
$_scalate_$_context << "<span>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(item.label)))
$_scalate_$_context << "</span>"
   } else {
$_scalate_$_context << "<a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri(item.url))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.message(item.label)))
$_scalate_$_context << "</a>"
   }
$_scalate_$_context << "</li>\n"
 }
}}

class $_scalate_$tab_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$tab_scaml.$_scalate_$render(context)
}
