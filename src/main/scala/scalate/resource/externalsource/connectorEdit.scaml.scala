/*
 * Renders the create or edit page for a connector and, for an existing connector, a table of its
 * connection pools. The form part follows the other edit pages: createMode decides whether the
 * resource adapter module id can be typed, and the worker-pool settings sit in the basic layout,
 * with the two timeouts in a nested advanced layout. After the form closes, the pool table links
 * each row to the connection-pool edit page. It also adds add and remove buttons, which are
 * disabled while hasLock is false. Their URLs are built from the resourceAdapterModuleId attribute
 * and each row's pool id.
 */
package scalate.resource.externalsource

import _root_.scala.collection.JavaConversions._
import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags._
import jeus.tool.webadmin.tags.SpringTags.message
import jeus.tool.webadmin.tags.JeusTags._

object $_scalate_$connectorEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    val createMode: Boolean = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[ConnectorType]("model")
    // Null when unset; it is read only to build pool URLs, and those are built only outside create
    // mode.
    val resourceAdapterModuleId = $_scalate_$_context.attributeOrElse[String]("resourceAdapterModuleId", null)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.connector"))) {
      JeusTags.base = "domain.resources.external-source.connector"
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      render("createMode")
      render("fieldIcons")
      render("buttons")
      layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field(".resource-adapter-module-id") {
          // Once the connector exists, the module id is printed as text; it is the key that the
          // overview page puts in the link to this page.
          if (createMode) {
            input()
          } else {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getResourceAdapterModuleId))
            $_scalate_$_context << "\n"
          }
        }
        $_scalate_$_context << "</div>\n"
        group(".worker-pool") {
          $_scalate_$_context << "<div class=\"table\">\n"
          field(".min") { input() }
          field(".max") { input() }
          field(".queue-size") { input() }
          $_scalate_$_context << "</div>\n"
          // This advanced layout is nested inside the worker-pool group, so both timeouts stay
          // under that group.
          layout("advanced") {
            $_scalate_$_context << "<div class=\"table\">\n"
            field(".keep-alive-time") {
              input()
              $_scalate_$_context << "<span class=\"unit\">"
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
              $_scalate_$_context << "</span>\n"
            }
            field(".shutdown-timeout") {
              input()
              $_scalate_$_context << "<span class=\"unit\">"
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
              $_scalate_$_context << "</span>\n"
            }
            $_scalate_$_context << "</div>\n"
          }
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      render("buttons")
      $_scalate_$_context << "</form>\n"
      // the connection pool list is only shown for an existing connector
      if (!createMode) {
        $_scalate_$_context << "<h2 class=\"title\">\n"
        // The title is built with the connector base assigned above.
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.connectionpool", JeusTags.base)))
        $_scalate_$_context << "\n</h2>\n"
        // The JavaConversions import lets the pool collection from the binding type become a Scala
        // List for Table.render.
        var list = model.getConnectionPool.toList
        // Columns are chosen by number. Column 1 is the linked pool id. Column 2 has the add
        // button in its header and a remove button in each row.
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.render(null, list) {
          case 1 => Item("message:header.connection-pool-id") { (index: Int, row: ConnectorConnectionPoolType) =>
            // The pattern has two placeholders and receives the module id and this row's pool id.
            var url = buildUri("/resource/externalsource/connector/{resourceAdapterModuleId}/connectionpool/{connectionPoolId}", resourceAdapterModuleId, row.getConnectionPoolId)
            $_scalate_$_context << "<a"
            $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
            $_scalate_$_context << ">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getConnectionPoolId))
            $_scalate_$_context << "</a>\n"
          }
          case 2 =>
            Item("90px", List("center"), Head(() => {
              var url = buildUri("/resource/externalsource/connector/{resourceAdapterModuleId}/connectionpool", resourceAdapterModuleId)
              // The add button targets the pool collection path under this connector and posts
              // with the name create.
              render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "bt_add", "name" -> "create", "disabled" -> (!hasLock), "action" -> url))
            })) { (index: Int, row: ConnectorConnectionPoolType) =>
              var url = buildUri("/resource/externalsource/connector/{resourceAdapterModuleId}/connectionpool/{connectionPoolId}", resourceAdapterModuleId, row.getConnectionPoolId)
              // Remove sends method delete to the same per-pool URL that the id column links to.
              render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> (!hasLock), "action" -> url))
            }
        }))
        $_scalate_$_context << "\n"
      }
    }
  }
}

/**
 * Scalate entry point that hands each render call to the object's render method.
 */
class $_scalate_$connectorEdit_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$connectorEdit_scaml.$_scalate_$render(context)
}
