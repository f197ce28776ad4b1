/*
 * Renders the EJB timer monitoring page for the server chosen in the accordian layout, drawing one
 * table for each model entry. A null model draws no tables. The only column override is the
 * command column, which gets a cancel button for each timer.
 */
package scalate.monitoring

import _root_.scala.collection.JavaConversions._
import _root_.jeus.tool.console.model.TabularData
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * EJB timers of the chosen server (ejb-timer-info), each with a cancel button (cancel-ejb-timer).
 */
object $_scalate_$ejbtimer_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val model: List[TabularData] = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", null)
    val serverName: String = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.ejbtimer"), "description" -> ("message:monitoring.ejbtimer.description"))) {
      JeusTags.base = "monitoring.ejbtimer"
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/ejbtimer"), true) {
        if (model != null) model.foreach { data =>
          $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
            // The cancel action fills "/monitoring/ejbtimer/{serverName}/{moduleName}/{tid}" with
            // the server name, row(0) and row(2). For example, server "s1", module "m1" and timer
            // "7" fill it in that order.
            case (20, _) => Item[List[Any]]("message:header.command", "90px", "center")((index: Int, row: List[Any]) => {
              // columns: module, bean, timer id, ...
              JeusTags.render("formButton", Map("method" -> ("post"), "label" -> ("message:monitoring.ejbtimer.button.cancel"), "cssClass" -> ("bt2"),
                "action" -> JeusTags.buildUri("/monitoring/ejbtimer/{serverName}/{moduleName}/{tid}", serverName, row(0), row(2))))
            })
          })))
          $_scalate_$_context << "\n"
        }
      }
    }
  }
}

class $_scalate_$ejbtimer_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$ejbtimer_scaml.$_scalate_$render(context)
}
