/*
 * Renders the mail source list page: a heading and a sortable table of MailEntryType rows ordered
 * by export name. A partial function picks the table's columns by index. Column 1 links each
 * export name to its entry page. Column 2 holds an add button in the header and a remove button on
 * each row, and both buttons are disabled whenever hasLock is false.
 */
package scalate.resource.mailsource
import _root_.jeus.tool.webadmin.tags.Head
import _root_.jeus.tool.webadmin.tags.Item
import _root_.jeus.tool.webadmin.tags.JeusTags
import _root_.jeus.tool.webadmin.tags.Table
import _root_.jeus.xml.binding.jeusDD.MailEntryType
import _root_.org.fusesource.scalate.RenderContext
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}
class $_scalate_$mailsource_scaml extends _root_.org.fusesource.scalate.Template {
  
  
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$mailsource_scaml.$_scalate_$render(context)
  }
  
}

object $_scalate_$mailsource_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val _context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    _context.numberFormat.setGroupingUsed(false)
    import JeusTags._
    // Defaults to an empty list, so a missing model yields a table with no rows rather than
    // failing.
    val model = $_scalate_$_context.attributeOrElse[List[MailEntryType]]("model", Nil)
    _context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.resources.mail-source")) {
      JeusTags.base = "domain.resources.mail-source"
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(title("message:pageName.resources.mail-source", base)))
      $_scalate_$_context << "\n</h2>\n"
      // Rows sort by getExportName, and no custom row renderer is supplied.
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.sortable(null, model, sortBy = (r: MailEntryType) => r.getExportName, customRow = null) {
        case 1 =>
          // export name column linking to the entry's edit page
          Item[MailEntryType]("message:header.export-name") { (index: Int, row: MailEntryType) =>
            // The row's export name fills the {exportName} segment, so an entry named mail1 links
            // to /resource/mailsource/mail1.
            val url = buildUri("/resource/mailsource/{exportName}", row.getExportName)
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getExportName))
            $_scalate_$_context << "</a>\n"
          }
        case 2 =>
          // button column: add button in the header, remove button per row
          Item[MailEntryType]("80px", Head(() => {
            // The add button targets the collection path rather than a single entry.
            val url = buildUri("/resource/mailsource")
            render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create", "disabled" -> (!hasLock), "action" -> url))
          })) { (index: Int, row: MailEntryType) =>
            val url = buildUri("/resource/mailsource/{exportName}", row.getExportName)
            // Removal sends the delete method to the same per-entry URI that the column 1 link
            // points to.
            render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del", "disabled" -> (!hasLock), "action" -> url))
          }
      }))
      $_scalate_$_context << "\n"
    }
  }
}
