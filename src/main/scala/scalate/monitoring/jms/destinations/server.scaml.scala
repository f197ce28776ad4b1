/*
 * Renders the JMS destinations monitoring page for one server. Inside the main layout it sets the
 * JeusTags base and draws the JMS menu at indices 0 and 0. It then hands serverName to
 * JmsMonitoringPage.destinations inside an accordion, whose selection and links come from the
 * server name and the destinations server base URI.
 */
package scalate.monitoring.jms.destinations

import jeus.tool.webadmin.tags.JeusTags
import scalate.monitoring.jms.destinations.JmsMonitoringPage

object $_scalate_$server_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    // A missing "serverName" gives null, which goes unchanged both to the accordion's "selected"
    // entry and to destinations.
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    context.layout("/scalate/layouts/main.scaml", Map("title" -> "message:monitoring.jms.destinations", "description" -> "message:monitoring.jms.destinations.description")) {
      JeusTags.base = "monitoring.jms.destinations"
      context.render("/scalate/menu/monitoring/jms.scaml", Map("first" -> 0, "second" -> 0))
      // one accordion section per server; the chosen one holds its destinations
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/jms/destinations/server"), true) {
        JmsMonitoringPage.destinations("server", serverName)
      }
    }
  }
}

class $_scalate_$server_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$server_scaml.$_scalate_$render(context)
  }
}
