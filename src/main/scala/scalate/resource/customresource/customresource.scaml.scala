/*
 * Renders the custom-resource list page inside the main layout: a title, then a sortable table of
 * the model's resources ordered by export name. Each row links to that resource's own page, shows
 * its resource class name and has a remove button. The last column's header holds an add button.
 * Both buttons are disabled whenever hasLock is false.
 */
package scalate.resource.customresource

import scala.collection.JavaConversions._
import jeus.tool.webadmin.tags.JeusTags._
import jeus.tool.webadmin.tags.{ Head, Item, Table }

object $_scalate_$customresource_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping, so a number such as 1000 is written as "1000" rather than "1,000".
    context.numberFormat.setGroupingUsed(false)
    import _root_.org.fusesource.scalate.support.RenderHelper.{ attributes, indent }
    // With no "model" attribute this falls back to Nil, and the table renders with no rows.
    val model: List[jeus.xml.binding.jeusDD.CustomResourceType] = $_scalate_$_context.attributeOrElse("model", Nil)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.resources.custom-resource")) {
      // Set before the title call, which receives this value as its second argument.
      base = "domain.resources.custom-resource"
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(title("message:pageName.resources.custom-resource", base)))
      $_scalate_$_context << "\n</h2>\n"
      // The pattern cases pick column content by column number 1 to 3, and rows are sorted by
      // getExportName.
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.sortable(null, model, sortBy = { r: jeus.xml.binding.jeusDD.CustomResourceType => r.getExportName }) {

        case 1 => Item("message:header.export-name", "40%") { (index: Int, row: jeus.xml.binding.jeusDD.CustomResourceType) =>

          // The {exportName} placeholder is filled with this row's export name, so the link
          // targets that resource's own path.
          val url = buildUri("/resource/customresource/{exportName}", row.getExportName)

          $_scalate_$_context << "<a"
          $_scalate_$_context << attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(row.getExportName))
          $_scalate_$_context << "</a>\n"

        }

        case 2 => Item("message:header.resource-class-name") { (index: Int, row: jeus.xml.binding.jeusDD.CustomResourceType) =>

          $_scalate_$_context << indent("", $_scalate_$_context.value(row.getResourceClassName))
          $_scalate_$_context << "\n"

        }

        // The Head block fills the column header with an add button aimed at the collection path,
        // while the row function gives each row its own remove button.
        case 3 => Item("90px", List("center"), Head { () =>
          val url = buildUri("/resource/customresource")

          render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create", "disabled" -> !hasLock, "action" -> url))

        }) { (index: Int, row: jeus.xml.binding.jeusDD.CustomResourceType) =>

          val url = buildUri("/resource/customresource/{exportName}", row.getExportName)

          // The method is "delete" while the URL is the same per-resource path the row link uses.
          render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del", "disabled" -> !hasLock, "action" -> url))

        }

      }))
      $_scalate_$_context << "\n"
    }
  }
}

class $_scalate_$customresource_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$customresource_scaml.$_scalate_$render(context)
}
