/*
 * Renders the page that lists URL entries inside the main layout. It reads the servlet context and
 * a list of UrlEntryType from the render attributes, writes a titled heading, then builds a
 * sortable table. The table's columns show each entry's export name as a link, its URL, and a
 * remove button, with an add button in the third column's header. JeusTags.base is set on the
 * shared JeusTags object before the title and table use it. The class below hands Template.render
 * to the object's render method.
 */
package scalate.resource.urlsource

import _root_.org.fusesource.scalate.RenderContext
import _root_.org.fusesource.scalate.support.RenderHelper
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._

object $_scalate_$urlsource_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Numbers are printed without grouping separators, so 1234 appears as 1234 rather than 1,234.
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attribute[List[UrlEntryType]]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.url-source"))) {
      JeusTags.base = "domain.resources.url-source"

      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.url-source", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"

      // table of url entries, sorted by export name
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.sortable(null, model, sortBy = ({r: UrlEntryType => r.getExportName})) {
        // Each case gives one Item, and its row function receives the row index and that row's
        // UrlEntryType.
        case 1 =>
          Item("message:header.export-name", "200px")({(index: Int, row: UrlEntryType) =>
            // The detail link is built from the row's export name, so the name must not be null.
            val url = JeusTags.buildUri("/resource/urlsource/{exportName}", row.getExportName)
            $_scalate_$_context << "<a"
            // Passing false to value writes the URL without escaping it.
            $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
            $_scalate_$_context << ">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getExportName))
            $_scalate_$_context << "</a>\n"
          })
        case 2 =>
          Item("message:header.url")({(index: Int, row: UrlEntryType) =>
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getUrl))
            $_scalate_$_context << "\n"
          })
        case 3 =>
          // The header cell holds the add button, which posts to the collection URI rather than a
          // single entry.
          Item("80px", List("center"), Head(() => {
            val url = JeusTags.buildUri("/resource/urlsource")
            JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> !JeusTags.hasLock, "action" -> url))
          }))({(index: Int, row: UrlEntryType) =>
            val url = JeusTags.buildUri("/resource/urlsource/{exportName}", row.getExportName)
            // The remove button sends a delete to the entry's own URI and, like add, is disabled
            // unless JeusTags.hasLock is true.
            JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> !JeusTags.hasLock, "action" -> url))
          })
      }))
      $_scalate_$_context << "\n"
    }
  }
}

class $_scalate_$urlsource_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$urlsource_scaml.$_scalate_$render(context)
}
