/*
 * Renders one server's web statistics page. render reads the servlet context, a list of
 * TabularData and the selected server name. It nests the output in the main layout and then an
 * accordion keyed by that name. When a server is selected, a POST form button to
 * /monitoring/web/{serverName} is drawn before the tables. Each model entry is then written
 * through Tabular.render, one per line. The class forwards Template.render to the object.
 */
package scalate.monitoring

import _root_.scala.collection.JavaConversions._
import _root_.jeus.tool.console.model.TabularData
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Request statistics of the chosen server's web connections (st), with a button that clears them (clst).
 */
object $_scalate_$webinfo_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val model: List[TabularData] = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", null)
    val serverName: String = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.web"), "description" -> ("message:monitoring.web.description"))) {
      JeusTags.base = "monitoring.web"
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/web"), true) {
        // A null serverName gives nothing to fill the {serverName} placeholder, so the button is
        // left out. With "server1" the action becomes /monitoring/web/server1.
        if (serverName != null)
          JeusTags.render("formButton", Map("method" -> ("post"), "label" -> ("message:monitoring.web.button.clear"), "cssClass" -> ("button"),
            "action" -> JeusTags.buildUri("/monitoring/web/{serverName}", serverName)))
        if (model != null) model.foreach { data =>
          $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
            // This is the same lone case as the transaction page: (Int.MaxValue, Nil) maps to
            // null, and no other pair is matched.
            case (Int.MaxValue, Nil) => null
          })))
          $_scalate_$_context << "\n"
        }
      }
    }
  }
}

class $_scalate_$webinfo_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$webinfo_scaml.$_scalate_$render(context)
}
