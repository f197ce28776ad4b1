/*
 * Builds the home page from five request attributes, each with a default when absent. Four lists
 * become (name, URL) pairs for the section helper. section draws a titled box linking to the list
 * page, followed by either the entries or an empty-list message. Applications arrive as an Either:
 * tabular data becomes a table whose first column links to each application, and an error string
 * becomes an error paragraph.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import jeus.tool.webadmin.controller.Datasource
import jeus.tool.console.model.TabularData
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The home page: servers, clusters, data sources, security domains and applications of the domain,
 * each entry linking to its page.
 */
object $_scalate_$home_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val servers = $_scalate_$_context.attributeOrElse[List[ServerType]]("servers", Nil)
 val clusters = $_scalate_$_context.attributeOrElse[List[ClusterType]]("clusters", Nil)
 val datasources = $_scalate_$_context.attributeOrElse[List[Datasource]]("datasources", Nil)
 val securityDomains = $_scalate_$_context.attributeOrElse[List[SecurityDomainType]]("securityDomains", Nil)
 // Without the applications attribute, the default Left("") renders an error paragraph with no
 // text.
 val applications = $_scalate_$_context.attributeOrElse[Either[String, TabularData]]("applications", Left(""))
 // one titled list of links; an empty list says so
 def section(titleCode: String, title: String, moreUrl: String, entries: List[(String, String)]) {
$_scalate_$_context << "<div class=\"homeBox\">\n<h2 class=\"title\"><a"
// The heading links through context.uri(moreUrl), while entry URLs arrive already built by the
// callers.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri(moreUrl))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message(titleCode, title)))
$_scalate_$_context << "</a></h2>\n"
   // An empty list shows the common.table.empty message instead of an empty ul.
   if (entries.isEmpty) {
$_scalate_$_context << "<p class=\"empty\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.table.empty", "No entries.")))
$_scalate_$_context << "</p>\n"
   } else {
$_scalate_$_context << "<ul>\n"
     for ((name, url) <- entries) {
$_scalate_$_context << "<li><a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", url)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
$_scalate_$_context << "</a></li>\n"
     }
$_scalate_$_context << "</ul>\n"
   }
$_scalate_$_context << "</div>\n"
 }
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.home", "description" -> "message:home.description", "help" -> "domain")) {
$_scalate_$_context << "<div class=\"home\">\n"
   // Each entry pairs the shown name with a URL that JeusTags.buildUri builds from that same name.
   section("home.servers", "Servers", "/servers", servers.map(s => (s.getName, JeusTags.buildUri("/servers/{serverName}", s.getName))))
   section("home.clusters", "Clusters", "/clusters", clusters.map(c => (c.getName, JeusTags.buildUri("/clusters/{clusterName}", c.getName))))
   section("home.datasources", "Data sources", "/resource/datasource", datasources.map { d =>
     // Only the type cluster-ds maps to the clusterds path; every other type uses database. For
     // example, a cluster-ds source ds1 yields
     // buildUri("/resource/datasource/clusterds/{dataSourceId}", "ds1").
     val kind = if (d.dataSourceType == "cluster-ds") "clusterds" else "database"
     (d.dataSourceId, JeusTags.buildUri("/resource/datasource/" + kind + "/{dataSourceId}", d.dataSourceId))
   })
   section("home.securityDomains", "Security domains", "/security", securityDomains.map(d => (d.getName, JeusTags.buildUri("/security/{domainName}", d.getName))))
$_scalate_$_context << "<div class=\"homeBox applications\">\n<h2 class=\"title\"><a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri("/applications"))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("home.applications", "Applications")))
$_scalate_$_context << "</a></h2>\n"
   applications match {
     case Right(data) =>
       // the first column of appinfo is the application id
       $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Tabular.render(null, data) {
         // The guard takes column 0 only when column names exist, using names(0) as its header.
         // This function matches no other column.
         case (0, names) if names.nonEmpty => Item[List[Any]](names(0)) { (index: Int, row: List[Any]) =>
           // String.valueOf turns a null id into "null" rather than failing.
           val id = String.valueOf(row(0))
$_scalate_$_context << "<a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/applications/{applicationID}", id))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(id))
$_scalate_$_context << "</a>"
         }
       }))
$_scalate_$_context << "\n"
     // Left carries an error text, shown in place of the table.
     case Left(error) =>
$_scalate_$_context << "<p class=\"error\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(error))
$_scalate_$_context << "</p>\n"
   }
$_scalate_$_context << "</div>\n</div>\n"
 }
}}

/**
 * The Template class Scalate creates; it only delegates to the object above.
 */
class $_scalate_$home_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$home_scaml.$_scalate_$render(context)
}
