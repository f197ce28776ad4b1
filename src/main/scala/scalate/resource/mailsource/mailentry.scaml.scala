/*
 * Renders the form for one mail entry inside the main page layout, and the form posts back to the
 * current request URI. It reads a createMode flag and the MailEntryType model from the render
 * context and sets the tag base. It then emits shared partials for mode, icons and buttons around
 * a two-field table, and repeats the buttons after the table.
 */
package scalate.resource.mailsource
import _root_.jeus.tool.webadmin.tags.JeusTags
import _root_.jeus.xml.binding.jeusDD.MailEntryType
import _root_.org.fusesource.scalate.RenderContext
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}
class $_scalate_$mailentry_scaml extends _root_.org.fusesource.scalate.Template {
  
  
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$mailentry_scaml.$_scalate_$render(context)
  }
  
}

object $_scalate_$mailentry_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val _context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Turns off digit grouping so numbers print as 1234 rather than 1,234.
    _context.numberFormat.setGroupingUsed(false)
    import JeusTags._
    // A missing attribute means false, so the page falls back to edit mode.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[MailEntryType]("model")
    _context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.resources.mail-entry")) {
      JeusTags.base = "domain.resources.mail-source.mail-entry"
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(_context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      render("createMode")
      render("fieldIcons")
      render("buttons")
      layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field(".export-name") {
          // The export name is editable only while creating; otherwise it is shown as plain text
          // from the model.
          if (createMode) {
            input()
          } else {
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getExportName))
            $_scalate_$_context << "\n"
          }
        }
        field(".mail-property", example = "message:common.ex.name_equal_value") {
          textarea()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}
