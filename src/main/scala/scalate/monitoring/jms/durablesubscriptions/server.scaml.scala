/*
 * Renders the durable subscriptions monitoring page for one server, parallel to the destinations
 * server page. It sets the JeusTags base, draws the JMS menu at indices 1 and 0, and calls
 * JmsMonitoringPage.durables for serverName inside an accordion.
 */
package scalate.monitoring.jms.durablesubscriptions

import jeus.tool.webadmin.tags.JeusTags
import scalate.monitoring.jms.destinations.JmsMonitoringPage

object $_scalate_$server_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    context.layout("/scalate/layouts/main.scaml", Map("title" -> "message:monitoring.jms.durablesubscriptions", "description" -> "message:monitoring.jms.durablesubscriptions.description")) {
      JeusTags.base = "monitoring.jms.durablesubscriptions"
      context.render("/scalate/menu/monitoring/jms.scaml", Map("first" -> 1, "second" -> 0))
      // The accordion links use the durable server base URI. A null serverName passes through
      // unchanged as the selected entry.
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/jms/durable/server"), true) {
        JmsMonitoringPage.durables("server", serverName)
      }
    }
  }
}

class $_scalate_$server_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$server_scaml.$_scalate_$render(context)
  }
}
