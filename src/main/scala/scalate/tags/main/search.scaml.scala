/*
 * Renders the top-bar search form, which posts a query plus a constant from value of /sitemap to
 * the search URL under the context path. The form carries the id pageSearch. The init block names
 * the same id when it loads the search module, so the two must change together.
 */
package scalate.tags.main

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The page search box of the top bar: jeus/search posts query and from (the site map, so every page it links
 * is searched) to {ctx}/search and shows the searchResult fragment.
 */
object $_scalate_$search_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
$_scalate_$_context << "<form"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("id", "pageSearch"), ("method", "post"), ("action", context.uri("/search"))))
// from names the page whose links are searched; as a constant it makes every search start from the
// site map.
$_scalate_$_context << ">\n<input type=\"hidden\" name=\"from\" value=\"/sitemap\"/>\n<input"
// The same message serves as tooltip and placeholder, so both always show the same text.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "text"), ("name", "query"), ("title", message("search.query", "Search the pages")), ("placeholder", message("search.query", "Search the pages"))))
$_scalate_$_context << "/>\n<button type=\"submit\" class=\"button\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("search.button", "Search")))
$_scalate_$_context << "</button>\n</form>\n"
 // The script written inside this block is handed to JeusTags.init; its selector '#pageSearch' is
 // the form id set above.
 JeusTags.init {
$_scalate_$_context << "require([\"jeus/search\"], function(search){ search('#pageSearch'); });\n"
 }
}}

class $_scalate_$search_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$search_scaml.$_scalate_$render(context)
}
