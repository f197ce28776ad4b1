/*
 * Renders the list page for external resources inside the main layout. It reads the servlet render
 * context and a list of ExternalResourceType, which is empty when no "model" attribute is set. It
 * writes a page heading, then a table sorted by each resource's name. The table's three columns
 * are picked by number: a link to each resource, its class name, and a remove button per row with
 * an add button in the column header. Both buttons are disabled while JeusTags.hasLock is false,
 * and the companion class's render only forwards to the object's render.
 */
package scalate.resource.externalresource

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD.ExternalResourceType

object $_scalate_$externalresource_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: _root_.org.fusesource.scalate.servlet.ServletRenderContext = $_scalate_$_context.attribute("context")
    // Turns off digit grouping, so numbers written through this context print as 12345 rather than
    // 12,345.
    context.numberFormat.setGroupingUsed(false)
    val model: List[ExternalResourceType] = $_scalate_$_context.attributeOrElse("model", Nil)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.external-resource"))) {
      // JeusTags.base is assigned before any tag call below, and JeusTags.title is also handed the
      // same key explicitly.
      _root_.jeus.tool.webadmin.tags.JeusTags.base = "domain.resources.external-resource"
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(_root_.jeus.tool.webadmin.tags.JeusTags.title("message:pageName.resources.external-resource", _root_.jeus.tool.webadmin.tags.JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"

      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(_root_.jeus.tool.webadmin.tags.Table.sortable(
        null, model, sortBy = (r: ExternalResourceType) => r.getName) {
        // The partial function maps a column number to its Item, so the table gets column 1 from
        // this case, column 2 from the next and column 3 from the last.
        case 1 =>
          _root_.jeus.tool.webadmin.tags.Item("message:header.name", "40%") { (index: Int, row: ExternalResourceType) =>
            // The {name} placeholder is filled with the row's name, giving each row its own detail
            // URI.
            val url = _root_.jeus.tool.webadmin.tags.JeusTags.buildUri("/resource/externalresource/{name}", row.getName)
            $_scalate_$_context << "<a"
            // The false flag passed to value writes the URI without escaping it again.
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
            $_scalate_$_context << ">"
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getName))
            $_scalate_$_context << "</a>\n"
          }
        case 2 =>
          _root_.jeus.tool.webadmin.tags.Item("message:header.class-name") { (index: Int, row: ExternalResourceType) =>
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getClassName))
            $_scalate_$_context << "\n"
          }
        case 3 =>
          // The Head closure fills the column header with an add button that targets the
          // collection URI rather than a single resource.
          _root_.jeus.tool.webadmin.tags.Item("90px", List("center"), _root_.jeus.tool.webadmin.tags.Head(() => {
            val url = _root_.jeus.tool.webadmin.tags.JeusTags.buildUri("/resource/externalresource")
            _root_.jeus.tool.webadmin.tags.JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!_root_.jeus.tool.webadmin.tags.JeusTags.hasLock), "action" -> (url)))
          })) { (index: Int, row: ExternalResourceType) =>
            val url = _root_.jeus.tool.webadmin.tags.JeusTags.buildUri("/resource/externalresource/{name}", row.getName)
            // Sends a delete to the row's own URI, and like the add button it stays disabled
            // unless a lock is held.
            _root_.jeus.tool.webadmin.tags.JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!_root_.jeus.tool.webadmin.tags.JeusTags.hasLock), "action" -> (url)))
          }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

/**
 * Lets the template engine call render, which goes straight to the object's render.
 */
class $_scalate_$externalresource_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$externalresource_scaml.$_scalate_$render(context)
  }
}
