/*
 * Renders a server's listeners page in two parts, both in the main layout below the server menu.
 * First comes a form, posted back to the current request URI, for choosing the base listener from
 * the listener names. Then comes a table of the model's listeners. Each row links to the
 * listener's own page and shows its listen address and port, with "-" when either is unset; the
 * last column holds add and remove buttons.
 */
package scalate.servers.server.resource

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$listener_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    // May be null; the table below guards it with Option rather than calling it directly.
    val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.ListenersType]("model")
    val listenerNames = $_scalate_$_context.attributeOrElse[Iterable[String]]("__listenerNames", Nil).toList

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.listeners")) {
      j.base = "domain.servers.server.listeners"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 0))
      out("<form"); attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri))); out(">\n")
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons", Map("addition" -> List("delete")))
      j.layout("basic") {
        out("<div class=\"table\">\n")
        // The leading null adds an empty first choice ahead of the names, e.g. names a and b give
        // the options blank, a, b.
        j.field(".base") { j.select(options = null :: listenerNames) }
        out("</div>\n")
      }
      out("<div class=\"lineBar\"></div>\n")
      j.render("buttons", Map("addition" -> List("delete")))
      out("</form>\n")
      // A null model gives an empty table; otherwise the Java listener list is converted with
      // toList through the JavaConversions import.
      text(Table.render(null, Option(model).map(_.getListener.toList).getOrElse(Nil)) {
        case 1 =>
          Item("message:header.name") { (index, row: jeus.xml.binding.jeusDD.ListenerType) =>
            out("<a"); attributes($_scalate_$_context, List(("href", j.buildUri("/servers/{server}/resource/listeners/listener/{name}", serverName, row.getName)))); out(">")
            text(row.getName)
            out("</a>")
          }
        case 2 =>
          Item("message:header.listen-address") { (index, row: jeus.xml.binding.jeusDD.ListenerType) =>
            text(Option(row.getListenAddress).getOrElse("-"))
          }
        case 3 =>
          Item("message:header.listen-port") { (index, row: jeus.xml.binding.jeusDD.ListenerType) =>
            // Wrapped in Option so a null port shows "-"; a set port such as 9736 shows as "9736".
            text(Option(row.getListenPort).map(_.toString).getOrElse("-"))
          }
        case 4 =>
          // Column 4's header holds the Add button aimed at the listener collection URI. Each
          // row's Remove button sends a delete to that listener's URI, and both are disabled
          // without the lock.
          Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> j.buildUri("/servers/{server}/resource/listeners/listener", serverName), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: jeus.xml.binding.jeusDD.ListenerType) =>
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> j.buildUri("/servers/{server}/resource/listeners/listener/{name}", serverName, row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      })
    }
  }
}

class $_scalate_$listener_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$listener_scaml.$_scalate_$render(context)
  }
}
