/*
 * Renders a server's JMS persistence-store form. A journal group holds the initial and maximum log
 * file counts and a free-text property field. The form posts back to the requesting URI. The
 * button bar is drawn above and below, each time with an extra delete action.
 */
package scalate.servers.server.engine.jmsengine

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$persistencestore_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    // out appends raw markup; text passes values through the context's value() first.
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.persistence-store")) {
      j.base = "domain.servers.server.jms-engine.persistence-store"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 1, "third" -> 3))
      out("<form"); attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri))); out(">\n")
      j.render("createMode")
      j.render("fieldIcons")
      // The extra delete action also appears in the lower button bar, so both copies must be
      // changed together.
      j.render("buttons", Map("addition" -> List("delete")))
      j.layout("basic") {
        out("<div class=\"table\">\n")
        j.group(".journal") {
          out("<div class=\"table\">\n")
          j.field(".initial-log-file-count") { j.input() }
          j.field(".max-log-file-count") { j.input() }
          // The property field names its binding path journal.property explicitly and shows the
          // common.ex.key_equal_value message as its example.
          j.field(".property", "journal.property", example = "message:common.ex.key_equal_value") { j.textarea() }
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

/**
 * Template entry point that only forwards to the companion object's render.
 */
class $_scalate_$persistencestore_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$persistencestore_scaml.$_scalate_$render(context)
  }
}
