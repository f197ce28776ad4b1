/*
 * Writes the page-search fragment with no layout. render reads query, from, error and result, with
 * defaults of empty strings, null and Nil. It first writes a summary of the query, the scope and
 * the hit count. It then writes exactly one body: the error text when error is set, an
 * empty-result notice when there are no hits, or an ordered list of hits. Each hit shows a link,
 * an optional description and its tags.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.PageSearchResult
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The answer of the page search (XHR, no layout): the hits (result: url, title, description, tags) of the
 * query under from, or the error.
 */
object $_scalate_$searchResult_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val query = $_scalate_$_context.attributeOrElse[String]("query", "")
 val from = $_scalate_$_context.attributeOrElse[String]("from", "")
 val error = $_scalate_$_context.attributeOrElse[String]("error", null)
 val result = $_scalate_$_context.attributeOrElse[List[PageSearchResult]]("result", Nil)
$_scalate_$_context << "<div class=\"searchResult\">\n<p class=\"summary\">"
// The size is boxed because the argument list is List[AnyRef]. With query "jdbc", from "all" and 3
// hits, the fallback reads "[jdbc] in all: 3 page(s)".
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("search.result.summary", List[AnyRef](query, from, Int.box(result.size)), "[{0}] in {1}: {2} page(s)")))
$_scalate_$_context << "</p>\n"
 // The error takes precedence: when it is set, no hits are listed even if result is non-empty.
 if (error != null) {
$_scalate_$_context << "<p class=\"error\">"
// preserve encodes the error's newlines so its line breaks survive the surrounding indentation.
$_scalate_$_context << RenderHelper.preserve($_scalate_$_context.value(error))
$_scalate_$_context << "</p>\n"
 } else if (result.isEmpty) {
$_scalate_$_context << "<p class=\"empty\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("search.result.empty", "No page matches.")))
$_scalate_$_context << "</p>\n"
 } else {
$_scalate_$_context << "<ol>\n"
   for (hit <- result) {
$_scalate_$_context << "<li>\n<a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", hit.url)))
$_scalate_$_context << ">"
// A null or blank title falls back to the URL, so every link has visible text.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Option(hit.title).filter(_.trim.nonEmpty).getOrElse(hit.url)))
$_scalate_$_context << "</a>\n"
     // Descriptions that are null or only whitespace are skipped, not written as empty paragraphs.
     if (hit.description != null && hit.description.trim.nonEmpty) {
$_scalate_$_context << "<p class=\"description\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(hit.description))
$_scalate_$_context << "</p>\n"
     }
$_scalate_$_context << "<p class=\"tags\">"
// Tags are joined with " / ", so JDBC and Resources become "JDBC / Resources". An empty tag list
// still writes an empty paragraph.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(hit.tags.mkString(" / ")))
$_scalate_$_context << "</p>\n</li>\n"
   }
$_scalate_$_context << "</ol>\n"
 }
$_scalate_$_context << "</div>\n"
}}

class $_scalate_$searchResult_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$searchResult_scaml.$_scalate_$render(context)
}
