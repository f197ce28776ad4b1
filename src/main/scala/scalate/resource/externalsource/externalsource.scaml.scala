/*
 * Renders the external-source overview page: a sortable table of JMS sources and a sortable table
 * of connectors, each under its own title. Both lists come from render attributes that have no
 * default. Each row links to its edit page using the key that the edit page makes read-only after
 * creation: the export name for JMS sources and the resource adapter module id for connectors. The
 * last column of each table holds an add button in its header and a remove button in each row.
 * Both buttons are disabled when JeusTags.hasLock is false.
 */
package scalate.resource.externalsource

import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

import jeus.xml.binding.jeusDD.{ConnectorType, JmsSourceType}
import jeus.tool.webadmin.tags.{Head, Item, JeusTags, Table}
import jeus.tool.webadmin.tags.JeusTags.render

object $_scalate_$externalsource_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    // Both lists are read without a default and passed straight to Table.sortable.
    val jmsSources = $_scalate_$_context.attribute[List[JmsSourceType]]("jmsSources")
    val connectors = $_scalate_$_context.attribute[List[ConnectorType]]("connectors")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.external-source"))) {
      JeusTags.base = "domain.resources.external-source"
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.jmssource", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"
      // Rows are sorted by export name, the same value that forms each row's URL.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.sortable(null, jmsSources, sortBy = { r: JmsSourceType => r.getExportName }) {
        // Column 1 is 40% wide and links to the JMS source edit page.
        case 1 => Item("message:header.export-name", "40%") { (index: Int, row: JmsSourceType) =>
          var url = JeusTags.buildUri("/resource/externalsource/jmssource/{exportName}", row.getExportName)
          $_scalate_$_context << "<a"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getExportName))
          $_scalate_$_context << "</a>\n"
        }
        case 2 => Item("message:header.factory-class-name") { (index: Int, row: JmsSourceType) =>
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getFactoryClassName))
          $_scalate_$_context << "\n"
        }
        case 3 =>
          // Head receives a function, so the add button is rendered in the header cell rather than
          // in each row; it posts to the collection path with the name create.
          Item("90px", List("center"), Head(() => {
            var url = JeusTags.buildUri("/resource/externalsource/jmssource")
            render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create", "disabled" -> (!JeusTags.hasLock), "action" -> url))
          })) { (index: Int, row: JmsSourceType) =>
            var url = JeusTags.buildUri("/resource/externalsource/jmssource/{exportName}", row.getExportName)
            // The remove button sends method delete to the row's own URL.
            render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del", "disabled" -> (!JeusTags.hasLock), "action" -> url))
          }
      }))
      $_scalate_$_context << "\n<h2 class=\"title\">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.connector", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"
      // Connectors are sorted by module id, which is also their URL key. This table has no second
      // data column, so the button column is number 2.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.sortable(null, connectors, sortBy = { r: ConnectorType => r.getResourceAdapterModuleId }) {
        case 1 => Item("message:header.resource-adapter-module-id") { (index: Int, row: ConnectorType) =>
          var url = JeusTags.buildUri("/resource/externalsource/connector/{resourceAdapterModuleId}", row.getResourceAdapterModuleId)
          $_scalate_$_context << "<a"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getResourceAdapterModuleId))
          $_scalate_$_context << "</a>\n"
        }
        case 2 =>
          Item("90px", List("center"), Head(() => {
            var url = JeusTags.buildUri("/resource/externalsource/connector")
            render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create", "disabled" -> (!JeusTags.hasLock), "action" -> url))
          })) { (index: Int, row: ConnectorType) =>
            var url = JeusTags.buildUri("/resource/externalsource/connector/{resourceAdapterModuleId}", row.getResourceAdapterModuleId)
            render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del", "disabled" -> (!JeusTags.hasLock), "action" -> url))
          }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

/**
 * Scalate entry point that hands each render call to the object's render method.
 */
class $_scalate_$externalsource_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$externalsource_scaml.$_scalate_$render(context)
}
