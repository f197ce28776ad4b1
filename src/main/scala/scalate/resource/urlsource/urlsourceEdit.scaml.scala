/*
 * Renders the form for creating or editing one URL entry, which posts back to the current request
 * URI. The createMode attribute defaults to false when absent. Only in create mode is the export
 * name an input; otherwise the model's existing name is shown as text. The URL field is always an
 * input. The button bar is rendered twice, before the fields and after the line bar.
 */
package scalate.resource.urlsource

import _root_.org.fusesource.scalate.RenderContext
import _root_.org.fusesource.scalate.support.RenderHelper
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._

object $_scalate_$urlsourceEdit_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    // If the attribute is missing, the page behaves as an edit of an existing entry.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[UrlEntryType]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.url-entry"))) {
      JeusTags.base = "domain.resources.url-source.url-entry"

      $_scalate_$_context << "<form"
      // The form posts to whatever URI served it, and value with false leaves that URI unescaped.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"

        // the export name can only be edited while the entry is being created
        JeusTags.field(".export-name") {
          if (createMode) {
            JeusTags.input()
          } else {
            // The model is read here only outside create mode, so a create request never reaches
            // this export name lookup.
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getExportName))
            $_scalate_$_context << "\n"
          }
        }

        JeusTags.field(".url") {
          JeusTags.input()
        }

        $_scalate_$_context << "</div>\n"
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$urlsourceEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$urlsourceEdit_scaml.$_scalate_$render(context)
}
