/*
 * Lists the JNDI bindings of one server. Each TabularData in the model is drawn by Tabular.render
 * as its own table inside the server accordion. The partial function replaces the first column's
 * cells with links built from each row's first value, and the companion class delegates rendering
 * to the object.
 */
package scalate.monitoring

import _root_.scala.collection.JavaConversions._
import _root_.jeus.tool.console.model.TabularData
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * JNDI names bound on the chosen server (jndiinfo); a name links to its details.
 */
object $_scalate_$jndi_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val model: List[TabularData] = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", null)
    val serverName: String = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.jndi"), "description" -> ("message:monitoring.jndi.description"))) {
      JeusTags.base = "monitoring.jndi"
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/jndi"), true) {
        // A null model leaves the accordion empty. Otherwise each table is followed by a newline.
        if (model != null) model.foreach { data =>
          $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
            // Only column index 0 is customized. Its header stays dns(0), and each cell writes an
            // anchor whose text is row(0).
            case (0, dns) => Item[List[Any]](dns(0))((index: Int, row: List[Any]) => {
              $_scalate_$_context << "<a"
              // buildUri fills {serverName} and {name} in order, so server "s1" and row value
              // "ds1" give "/monitoring/jndi/s1/ds1".
              $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/monitoring/jndi/{serverName}/{name}", serverName, row(0)))))
              $_scalate_$_context << ">"
              $_scalate_$_context << indent("", $_scalate_$_context.value(row(0)))
              $_scalate_$_context << "</a>"
            })
          })))
          $_scalate_$_context << "\n"
        }
      }
    }
  }
}

class $_scalate_$jndi_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$jndi_scaml.$_scalate_$render(context)
}
