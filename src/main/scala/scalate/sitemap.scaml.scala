/*
 * Renders the sitemap page in the main layout as nested unordered lists, built recursively from
 * JeusTags.sitemap. At each level items are filtered by SecurityTags.anyGranted on their security
 * value, so the children of a denied item are never visited. A level with no granted items writes
 * no list at all. Items with a url become links through context.uri; the rest become spans. Each
 * item's horizontal flag styles its children's list, not the list the item itself sits in.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * Every page of the console (bean jeus.sitemap) the user may see, as links inside the page section:
 * page search crawls the console starting from here.
 */
object $_scalate_$sitemap_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // labels are message codes (with or without the message: prefix); unknown codes show as written
 def label(text: String) = if (text == null) "" else { val code = text.stripPrefix("message:"); message(code, code) }
 def renderItems(items: List[Sitemap], horizontal: Boolean) {
   // Null children count as none, which ends the recursion for that branch.
   val granted = if (items == null) Nil else items.filter(item => SecurityTags.anyGranted(item.security))
   if (granted.nonEmpty) {
$_scalate_$_context << "<ul"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if (horizontal) "horizontal" else null)))
$_scalate_$_context << ">\n"
     for (item <- granted) {
$_scalate_$_context << "<li"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if (item.container) "container" else null)))
$_scalate_$_context << ">"
       // A null, empty or whitespace-only url gives a plain span instead of a link.
       if (hasText(item.url)) {
$_scalate_$_context << "<a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri(item.url))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(label(item.label)))
$_scalate_$_context << "</a>"
       } else {
$_scalate_$_context << "<span>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(label(item.label)))
$_scalate_$_context << "</span>"
       }
$_scalate_$_context << "\n"
       // Recurses into the children, whose list gets class horizontal when this item's flag is
       // set.
       renderItems(item.children, item.horizontal)
$_scalate_$_context << "</li>\n"
     }
$_scalate_$_context << "</ul>\n"
   }
 }
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.sitemap", "description" -> "message:sitemap.description", "help" -> "domain")) {
$_scalate_$_context << "<div class=\"sitemap\">\n"
   // The top level list is never horizontal.
   renderItems(JeusTags.sitemap, false)
$_scalate_$_context << "</div>\n"
 }
}}

class $_scalate_$sitemap_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$sitemap_scaml.$_scalate_$render(context)
}
