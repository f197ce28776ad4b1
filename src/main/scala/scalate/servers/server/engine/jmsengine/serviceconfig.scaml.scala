/*
 * Renders the list of JMS service configs on a server as a three-column table. The columns are the
 * name linking to its edit page, the listener name (or a dash when none), and an action column.
 * That column has an add button in its header and a remove button per row. The partial function
 * given to Table.render maps each column number to an Item whose closure receives the row index
 * and the row. Add and remove buttons are disabled whenever j.hasLock is false.
 */
package scalate.servers.server.engine.jmsengine

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$serviceconfig_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    // out appends raw markup; text passes values through the context's value() first.
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    // Empty default, so the URIs below are still built when serverName is absent.
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    // The list set as "model" feeds Table.render directly.
    val model = $_scalate_$_context.attribute[List[jeus.xml.binding.jeusDD.ServiceConfig]]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.service-config")) {
      j.base = "domain.servers.server.jms-engine.service-config"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 1, "third" -> 1))
      text(Table.render(null, model) {
        case 1 =>
          Item("message:header.name") { (index, row: jeus.xml.binding.jeusDD.ServiceConfig) =>
            // The href fills {server} and {name} with the server name and the row's name, in that
            // order.
            out("<a"); attributes($_scalate_$_context, List(("href", j.buildUri("/servers/{server}/engine/jmsengine/serviceconfig/{name}", serverName, row.getName)))); out(">")
            text(row.getName)
            out("</a>")
          }
        case 2 =>
          Item("message:header.listener-name") { (index, row: jeus.xml.binding.jeusDD.ServiceConfig) =>
            // Option turns a null listener name into the dash shown in its place.
            text(Option(row.getListenerName).getOrElse("-"))
          }
        case 3 =>
          Item("90px", List("center"), Head(() => {
            // The header's add button posts to the collection URI under the name create.
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> j.buildUri("/servers/{server}/engine/jmsengine/serviceconfig", serverName), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: jeus.xml.binding.jeusDD.ServiceConfig) =>
            // Each remove button targets the row's own URI with method delete.
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> j.buildUri("/servers/{server}/engine/jmsengine/serviceconfig/{name}", serverName, row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      })
    }
  }
}

class $_scalate_$serviceconfig_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$serviceconfig_scaml.$_scalate_$render(context)
  }
}
