/*
 * Renders the create-or-edit form for one JMS durable subscriber inside the main layout. The
 * render entry fixes the scope to a cluster through JmsResourceScope.cluster. page itself accepts
 * any PageScope: its schema prefixes the tag base, and its menu is drawn before the form. Request
 * attributes supply the mode, the bound model and the two option lists. The form posts back to the
 * request URI, with a button bar above and below the fields.
 */
package scalate.clusters.cluster

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.support.RenderHelper._
import scalate.PageScope

object $_scalate_$durablesubscriberEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = page($_scalate_$_context, JmsResourceScope.cluster($_scalate_$_context))

  def page($_scalate_$_context: org.fusesource.scalate.RenderContext, scope: PageScope): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    // A missing createMode attribute counts as false, so the page falls back to edit mode, the
    // only mode in which model is read.
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.DurableSubscriberType]("model")
    // Both option lists default to empty when their attribute is unset, and are turned into
    // immutable lists once, before the layout runs.
    val messageSorts = $_scalate_$_context.attributeOrElse[Iterable[String]]("__messageSorts", Nil).toList
    val destinations = $_scalate_$_context.attributeOrElse[Iterable[String]]("destinations", Nil).toList

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.jms-resource.durable-subscriber")) {
      j.base = scope.schema + ".durable-subscriber"
      scope.menu(context)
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
        j.field(".client-id") { j.input() }
        j.field(".destination-name") { j.select(options = destinations) }
        // Unlike the destination list, the message-sort options get a null entry in front: for
        // sorts List("a", "b") the select receives List(null, "a", "b").
        j.field(".message-sort") { j.select(options = null :: messageSorts) }
        out("</div>\n")
      }
      out("<div class=\"lineBar\"></div>\n")
      j.render("buttons", Map[String, Any]())
      out("</form>\n")
    }
  }
}

/**
 * Scalate instantiates this Template class, which keeps no state and hands every render to the
 * object above.
 */
class $_scalate_$durablesubscriberEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$durablesubscriberEdit_scaml.$_scalate_$render(context)
  }
}
