/*
 * Renders a server's list of system loggers under the server menu as a table. Each row links to
 * the logger's edit page, lists its handler names and has a remove button, and the header has an
 * add button. Both buttons are disabled without the lock. The Template class forwards to the
 * render function.
 */
package scalate.servers.server.basic

import jeus.tool.webadmin.tags.{Head, Item, JeusTags => j, Table}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

import scala.collection.JavaConversions._

object $_scalate_$systemlogging_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    // Required, because every link and button URI is built from it.
    val serverName = $_scalate_$_context.attribute[String]("serverName")
    // A missing model yields an empty table.
    val model = $_scalate_$_context.attributeOrElse[List[SystemLoggingType]]("model", Nil)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.system-logging")) {
      j.base = "domain.servers.server.system-logging"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 5))
      $_scalate_$_context << "<h2 class=\"title\">\n"
      // The title is resolved from the message key together with the current j.base, which must
      // therefore be set first.
      $_scalate_$_context << indent("", $_scalate_$_context.value(j.title("message:pageName.server.system-logging", j.base)))
      $_scalate_$_context << "\n</h2>\n"
      // columns: name (link to the logger), its handlers, add and remove buttons
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, model) {
        case 1 =>
          Item("message:header.name") { (index, row: SystemLoggingType) =>
            // A logger is addressed by server name and logger name, and the remove button uses the
            // same URI with method delete.
            val url = j.buildUri("/servers/{serverName}/systemlogging/{systemlogname}", serverName, row.getName)
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", url)))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getName))
            $_scalate_$_context << "</a>\n"
          }
        case 2 =>
          Item("message:pageName.server.handlers", "40%") { (index, row: SystemLoggingType) =>
            // A logger with no handler element shows nothing. Otherwise the names of all its file,
            // SMTP and socket handlers are joined with ", ", e.g. "h1, h2".
            val handlers = Option(row.getHandler).map(_.getFileHandlerOrSmtpHandlerOrSocketHandler.toList).getOrElse(Nil)
            $_scalate_$_context << indent("", $_scalate_$_context.value(handlers.map(_.getName).mkString(", ")))
            $_scalate_$_context << "\n"
          }
        case 3 =>
          // The add button in the header posts "create" to the logger collection URI.
          Item("90px", List("center"), Head(() => {
            val url = j.buildUri("/servers/{serverName}/systemlogging", serverName)
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> url, "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: SystemLoggingType) =>
            val url = j.buildUri("/servers/{serverName}/systemlogging/{systemlogname}", serverName, row.getName)
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> url, "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

class $_scalate_$systemlogging_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$systemlogging_scaml.$_scalate_$render(context)
}
