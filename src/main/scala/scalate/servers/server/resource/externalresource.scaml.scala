/*
 * Renders a server's external resources page in one of two modes, chosen by whether a model
 * attribute is present. Without one, it lists the externalResources entries in a table with a link
 * to each entry, its class name and add/remove buttons. With one, it shows the edit form for that
 * single entry, which posts back to the current request URI. Both modes sit inside the main layout
 * beneath the server menu, under the external-resource binding base.
 */
package scalate.servers.server.resource

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$externalresource_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    // The servlet render context, stored by the caller as the "context" attribute; it supplies the
    // layout, menu rendering, request URI and number format.
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    // out writes markup as given, while text formats its value through context.value, using the
    // number format set above, before writing it.
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    val model = $_scalate_$_context.attributeOrElse[jeus.xml.binding.jeusDD.ExternalResourceType]("model", null)
    // A missing attribute yields an empty table rather than a failure.
    val externalResources = $_scalate_$_context.attributeOrElse[List[jeus.xml.binding.jeusDD.ExternalResourceType]]("externalResources", Nil)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.external-resource")) {
      // Set before the menu and fields render; the dotted keys below, such as ".name", are named
      // under this base.
      j.base = "domain.servers.server.external-resource"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 5))
      if (model == null) {
      text(Table.render(null, externalResources) {
        case 1 =>
          Item("message:header.name") { (index, row: jeus.xml.binding.jeusDD.ExternalResourceType) =>
            out("<a"); attributes($_scalate_$_context, List(("href", j.buildUri("/servers/{server}/resource/external/{name}", serverName, row.getName)))); out(">")
            text(row.getName)
            out("</a>")
          }
        case 2 =>
          Item("message:header.class-name") { (index, row: jeus.xml.binding.jeusDD.ExternalResourceType) =>
            text(row.getClassName)
          }
        case 3 =>
          // The last column's header carries the Add button, and each row carries a Remove button
          // that sends a delete to that entry's URI; both are disabled while j.hasLock is false.
          Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> j.buildUri("/servers/{server}/resource/external", serverName), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: jeus.xml.binding.jeusDD.ExternalResourceType) =>
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> j.buildUri("/servers/{server}/resource/external/{name}", serverName, row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      })
      } else {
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
        j.field(".class-name") { j.input() }
        j.field(".property", "property", example = "message:common.ex.key_equal_value") { j.textarea() }
        out("</div>\n")
      }
      out("<div class=\"lineBar\"></div>\n")
      j.render("buttons", Map[String, Any]())
      out("</form>\n")
      }
    }
  }
}

class $_scalate_$externalresource_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$externalresource_scaml.$_scalate_$render(context)
  }
}
