/*
 * Renders the edit form for a single listener of a server, posted back to the current request URI,
 * with the same button bar above and below. It shows the name, listen address, listen port and an
 * SSL group holding the cipher suites; the name is editable only when createMode is set.
 */
package scalate.servers.server.resource

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$listenerEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    // Read with attribute rather than attributeOrElse; outside create mode it must be present,
    // since the name field reads model.getName.
    val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.ListenerType]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.listeners")) {
      // Nested under the list page's listeners base; the dotted keys below are named under one
      // listener.
      j.base = "domain.servers.server.listeners.listener"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 0))
      out("<form"); attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri))); out(">\n")
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons", Map[String, Any]())
      j.layout("basic") {
        out("<div class=\"table\">\n")
        j.field(".name") {
          // the name is fixed once created: shown, and posted back so the update finds the entry
          if (createMode) j.input() else { text(model.getName); j.hidden() }
        }
        j.field(".listen-address") { j.input() }
        j.field(".listen-port") { j.input() }
        j.group(".ssl") {
          out("<div class=\"table\">\n")
          // Passes the binding path "ssl.cipherSuite" explicitly instead of deriving one from the
          // key; the suites go in a textarea.
          j.field(".cipher-suite", "ssl.cipherSuite") { j.textarea() }
          out("</div>\n")
        }
        out("</div>\n")
      }
      out("<div class=\"lineBar\"></div>\n")
      j.render("buttons", Map[String, Any]())
      out("</form>\n")
    }
  }
}

class $_scalate_$listenerEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$listenerEdit_scaml.$_scalate_$render(context)
  }
}
