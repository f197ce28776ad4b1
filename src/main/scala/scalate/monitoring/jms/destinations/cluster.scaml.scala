/*
 * Renders the JMS destinations monitoring page for a cluster. Inside the main layout it sets the
 * JeusTags base, draws the JMS menu at indices 0 and 1, and lets JmsMonitoringPage.picker offer
 * the cluster names, with the destinations of the chosen cluster nested inside it. The companion
 * class is the Scalate Template entry point and only delegates to the object's render method.
 */
package scalate.monitoring.jms.destinations

import jeus.tool.webadmin.tags.JeusTags
import scalate.monitoring.jms.destinations.JmsMonitoringPage

object $_scalate_$cluster_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // With grouping off, numbers print as 1234567 rather than 1,234,567 for the rest of this
    // render.
    context.numberFormat.setGroupingUsed(false)
    val clusterName = $_scalate_$_context.attributeOrElse[String]("clusterName", null)
    // A missing "clusters" attribute becomes an empty list and a missing "clusterName" becomes
    // null, and both go unchanged to picker and destinations.
    val clusters = $_scalate_$_context.attributeOrElse[List[String]]("clusters", Nil)
    context.layout("/scalate/layouts/main.scaml", Map("title" -> "message:monitoring.jms.destinations", "description" -> "message:monitoring.jms.destinations.description")) {
      JeusTags.base = "monitoring.jms.destinations"
      context.render("/scalate/menu/monitoring/jms.scaml", Map("first" -> 0, "second" -> 1))
      JmsMonitoringPage.picker(clusters, clusterName, "/monitoring/jms/destinations/cluster") {
        JmsMonitoringPage.destinations("cluster", clusterName)
      }
    }
  }
}

class $_scalate_$cluster_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$cluster_scaml.$_scalate_$render(context)
  }
}
