/*
 * Renders the server's JMX manager settings as one form that posts back to the current request
 * URI. Inside the basic layout it shows the HTML adaptor port, a JMX connector group, and an SNMP
 * adaptor group with its port and trap-demon entries. The JMX connector group holds the mlet URLs
 * and a nested RMI connector group with its port. The same button bar, with a delete button added,
 * appears above and below the fields.
 */
package scalate.servers.server.resource

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$jmxmanagerEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    val listenerRefs = $_scalate_$_context.attributeOrElse[Iterable[String]]("__listenerRefs", Nil).toList

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.jmx-manager")) {
      // Set before any field renders; keys such as ".html-adaptor-port" are named under this base.
      j.base = "domain.servers.server.jmx-manager"
      // Passes menu indices first=1, second=2; the listener pages pass 0, the scheduler pages 3
      // and the external resource page 5.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 2))
      out("<form"); attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri))); out(">\n")
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons", Map("addition" -> List("delete")))
      j.layout("basic") {
        out("<div class=\"table\">\n")
        j.field(".html-adaptor-port") { j.input() }
        // Each group opens and closes its own table div, so the nested .rmi-connector group stays
        // inside the enclosing group's table.
        j.group(".jmx-connector") {
          out("<div class=\"table\">\n")
          j.field(".mlet-url") { j.textarea() }
          j.group(".rmi-connector") {
          out("<div class=\"table\">\n")
          j.field(".rmi-connector-port") { j.input() }
          out("</div>\n")
        }
          out("</div>\n")
        }
        j.group(".snmp-adaptor") {
          out("<div class=\"table\">\n")
          j.field(".snmp-adaptor-port") { j.input() }
          j.field(".trap-demon") { j.textarea() }
          out("</div>\n")
        }
        out("</div>\n")
      }
      out("<div class=\"lineBar\"></div>\n")
      j.render("buttons", Map("addition" -> List("delete")))
      out("</form>\n")
    }
  }
}

class $_scalate_$jmxmanagerEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$jmxmanagerEdit_scaml.$_scalate_$render(context)
  }
}
