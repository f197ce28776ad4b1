/*
 * Lists a cluster's or a server's JMS destinations and durable subscribers as two tables.
 * JmsResourceScope builds the PageScope for either owner. page uses that scope's schema as the tag
 * base, draws its menu before any content, and uses its buildUri for every link and button target,
 * so one body serves both owners. In each table the name column links to the entry's edit page.
 * The last column holds an add button in its header and a remove button on each row.
 */
package scalate.clusters.cluster

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.support.RenderHelper._
import scalate.PageScope

/** Where the JMS resources pages (destinations, durable subscribers) of a cluster and of a server live. */
object JmsResourceScope {
  /**
   * Pairs the cluster path template with the clusterName attribute (empty when unset), and draws
   * the cluster menu with selected set to 3.
   */
  def cluster(ctx: RenderContext): PageScope =
    PageScope("/clusters/{cluster}/jmsresource", Seq(ctx.attributeOrElse[String]("clusterName", "")), "domain.clusters.cluster.jms-resource",
      _.render("/WEB-INF/scalate/menu/cluster.scaml", Map("selected" -> 3)))

  /**
   * Same shape for a server: the serverName attribute fills the path, and the server menu is drawn
   * with first 1 and second 1.
   */
  def server(ctx: RenderContext): PageScope =
    PageScope("/servers/{server}/resource/jms", Seq(ctx.attributeOrElse[String]("serverName", "")), "domain.servers.server.jms-resource",
      _.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 1)))
}

object $_scalate_$jmsresource_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = page($_scalate_$_context, JmsResourceScope.cluster($_scalate_$_context))

  def page($_scalate_$_context: org.fusesource.scalate.RenderContext, scope: PageScope): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    // Missing lists default to Nil, so each table still renders, only without rows.
    val destinations = $_scalate_$_context.attributeOrElse[List[jeus.xml.binding.jeusDD.DestinationType]]("destinations", Nil)
    val durableSubscribers = $_scalate_$_context.attributeOrElse[List[jeus.xml.binding.jeusDD.DurableSubscriberType]]("durableSubscribers", Nil)
    // __InCluster is optional; only a non-null, non-empty value yields the alert paragraph above
    // the tables.
    val inCluster = $_scalate_$_context.attributeOrElse[String]("__InCluster", null)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.jms-resource")) {
      j.base = scope.schema
      scope.menu(context)
      if (inCluster != null && inCluster.nonEmpty) { out("<p class=\"alert\">"); text(inCluster); out("</p>\n") }
      out("<h3 class=\"title\">"); text(j.title("message:pageName.jms-resource.destination")); out("</h3>\n")
      // Table.render receives a partial function over column numbers 1 to 4. Each case returns the
      // Item giving that column's header and how a row's cell is drawn.
      text(Table.render(null, destinations) {
        case 1 =>
          Item("message:header.name") { (index, row: jeus.xml.binding.jeusDD.DestinationType) =>
            out("<a"); attributes($_scalate_$_context, List(("href", scope.buildUri("/destination/{name}", row.getName)))); out(">")
            text(row.getName)
            out("</a>")
          }
        case 2 =>
          Item("message:header.type") { (index, row: jeus.xml.binding.jeusDD.DestinationType) =>
            // A null type or export name shows "-": Option(null) is None, so getOrElse takes the
            // dash.
            text(Option(row.getType).map(_.value).getOrElse("-"))
          }
        case 3 =>
          Item("message:header.export-name") { (index, row: jeus.xml.binding.jeusDD.DestinationType) =>
            text(Option(row.getExportName).getOrElse("-"))
          }
        case 4 =>
          // The add button sits in the column header, not in a row, and posts create to the
          // collection URI. Both buttons are disabled while j.hasLock is false.
          Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> scope.buildUri("/destination"), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: jeus.xml.binding.jeusDD.DestinationType) =>
            // Remove targets the entry's own URI with method delete, passing row.getName for the
            // {name} placeholder.
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> scope.buildUri("/destination/{name}", row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      })
      out("<h3 class=\"title\">"); text(j.title("message:pageName.jms-resource.durable-subscriber")); out("</h3>\n")
      text(Table.render(null, durableSubscribers) {
        case 1 =>
          Item("message:header.name") { (index, row: jeus.xml.binding.jeusDD.DurableSubscriberType) =>
            out("<a"); attributes($_scalate_$_context, List(("href", scope.buildUri("/durable/{name}", row.getName)))); out(">")
            text(row.getName)
            out("</a>")
          }
        case 2 =>
          Item("message:header.client-id") { (index, row: jeus.xml.binding.jeusDD.DurableSubscriberType) =>
            // Client id and destination name print as they are, with no dash for null as the
            // destinations table has.
            text(row.getClientId)
          }
        case 3 =>
          Item("message:header.destination") { (index, row: jeus.xml.binding.jeusDD.DurableSubscriberType) =>
            text(row.getDestinationName)
          }
        case 4 =>
          Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> scope.buildUri("/durable"), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: jeus.xml.binding.jeusDD.DurableSubscriberType) =>
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> scope.buildUri("/durable/{name}", row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      })
    }
  }
}

/**
 * Scalate creates this Template class; it delegates to the object's cluster-scoped render.
 */
class $_scalate_$jmsresource_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$jmsresource_scaml.$_scalate_$render(context)
  }
}
