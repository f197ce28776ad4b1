/*
 * Renders the connection-pool monitoring page for the server chosen in the accordian layout. The
 * page has up to three sections, each driven by an optional request attribute. The model tables
 * list the pools, the detail triple shows one pool's tables, and the statement triple shows that
 * pool's statement tables; each section is skipped when its attribute is null. Pool ids taken from
 * the first column of each row go, together with the server name, into every link and button URI.
 * The local link helper writes one anchor straight to the output, so the table cells can reuse it.
 */
package scalate.monitoring

import _root_.scala.collection.JavaConversions._
import _root_.jeus.tool.console.model.TabularData
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Connection pools of the chosen server (connection-pool-info) with enable, disable, create, refresh and shrink
 * buttons (control-connection-pool); a pool id opens its details and connections (destroy buttons) and its statement cache.
 */
object $_scalate_$connectionpool_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    // A null default marks a section as absent, and the null checks below decide which sections to
    // draw.
    val model: List[TabularData] = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", null)
    val serverName: String = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    val detail: (String, String, List[TabularData]) = $_scalate_$_context.attributeOrElse[(String, String, List[TabularData])]("detail", null)
    val statement: (String, String, List[TabularData]) = $_scalate_$_context.attributeOrElse[(String, String, List[TabularData])]("statement", null)
    def link(uri: String, text: Any) = {
      $_scalate_$_context << "<a"
      $_scalate_$_context << attributes($_scalate_$_context, List(("href", uri)))
      $_scalate_$_context << ">"
      $_scalate_$_context << indent("", $_scalate_$_context.value(text))
      $_scalate_$_context << "</a>"
    }
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.connectionpool"), "description" -> ("message:monitoring.connectionpool.description"))) {
      JeusTags.base = "monitoring.connectionpool"
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/connectionpool"), true) {
        if (model != null) model.foreach { data =>
          $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
            // Column 0 uses the first header name as its heading, and each cell links its pool id
            // to that pool's detail page.
            case (0, dns) => Item[List[Any]](dns(0))((index: Int, row: List[Any]) =>
              link(JeusTags.buildUri("/monitoring/connectionpool/{serverName}/{id}", serverName, row(0)), row(0)))
            // Column 20 becomes a command cell with five buttons. For pool "ds1" on server "s1",
            // the shrink action is built from
            // "/monitoring/connectionpool/{serverName}/{id}/shrink" with "s1" and "ds1".
            case (20, _) => Item[List[Any]]("message:header.command", null, "center")((index: Int, row: List[Any]) => {
              for (op <- List("enable", "disable", "create", "refresh", "shrink"))
                JeusTags.render("formButton", Map("method" -> ("post"), "label" -> ("message:monitoring.connectionpool.button." + op), "cssClass" -> ("bt2"),
                  "action" -> JeusTags.buildUri("/monitoring/connectionpool/{serverName}/{id}/" + op, serverName, row(0))))
            })
          })))
          $_scalate_$_context << "\n"
        }
        if (detail != null) {
          // The triple holds the pool id, a message and the detail tables; the id labels the
          // heading and builds the statement link.
          val (id, message, tables) = detail
          $_scalate_$_context << "<h3 class=\"title\">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.connectionpool.detail") + " " + id))
          $_scalate_$_context << "</h3>\n<p>"
          link(JeusTags.buildUri("/monitoring/connectionpool/{serverName}/{id}/stmt", serverName, id), JeusTags.message("message:monitoring.connectionpool.statement"))
          $_scalate_$_context << "</p>\n"
          // zipWithIndex supplies each table's position, so the guard below can single out the
          // second table.
          tables.zipWithIndex.foreach { case (data, i) =>
            // the second table lists the pool's connections
            $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
              // Only in the second table does column 20 get return and destroy buttons for each
              // connection, keyed by the connection id in row(0); destroy also sets confirm.
              case (20, _) if i == 1 => Item[List[Any]]("message:header.command", "180px", "center")((index: Int, row: List[Any]) => {
                JeusTags.render("formButton", Map("method" -> ("post"), "label" -> ("message:monitoring.connectionpool.button.return"), "cssClass" -> ("bt2"),
                  "action" -> JeusTags.buildUri("/monitoring/connectionpool/{serverName}/{id}/return/{cid}", serverName, id, row(0))))
                JeusTags.render("formButton", Map("method" -> ("post"), "label" -> ("message:monitoring.connectionpool.button.destroy"), "cssClass" -> ("bt2"), "confirm" -> true,
                  "action" -> JeusTags.buildUri("/monitoring/connectionpool/{serverName}/{id}/destroy/{cid}", serverName, id, row(0))))
              })
            })))
            $_scalate_$_context << "\n"
          }
        }
        if (statement != null) {
          // Each statement table is drawn with no column overrides.
          statement._3.foreach { data =>
            $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)()))
            $_scalate_$_context << "\n"
          }
        }
      }
    }
  }
}

class $_scalate_$connectionpool_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$connectionpool_scaml.$_scalate_$render(context)
}
