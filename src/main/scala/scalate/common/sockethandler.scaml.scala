/*
 * Renders the form for creating or editing a socket log handler. It follows the same sequence as
 * the other handler forms: settings, form opening, buttons, a basic table and an advanced table.
 * The basic table adds only an address and a port.
 */
package scalate.common
import org.fusesource.scalate._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags.JeusTags

object $_scalate_$sockethandler_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // With grouping off, a port such as 9736 renders without a thousands separator.
    context.numberFormat.setGroupingUsed(false)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[CommonHandlerType]("model")
    $_scalate_$_context << "<form"
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method","post"), ("action",""+$_scalate_$_context.value(context.requestUri,false)+"")))
    $_scalate_$_context << ">\n"
    JeusTags.render("createMode")
    JeusTags.render("fieldIcons")
    JeusTags.render("buttons")
    JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".name") {
          // the name can only be edited while creating the handler
          if (createMode) {
            JeusTags.input()
          } else {
            // In edit mode the model's name is printed as text and cannot be changed.
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getName))
            $_scalate_$_context << "\n"
          }
        }
        JeusTags.field(".level") {
          JeusTags.select()
        }
        JeusTags.field(".address") {
          JeusTags.input()
        }
        JeusTags.field(".port") {
          // The port uses a plain input helper, not a dedicated numeric one.
          JeusTags.input()
        }
        $_scalate_$_context << "</div>\n"
    }
    JeusTags.layout("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".encoding") {
          JeusTags.input()
        }
        JeusTags.field(".filter-class") {
          JeusTags.input()
        }
        $_scalate_$_context << "</div>\n"
    }
    $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
    // Renders the buttons again after the divider, repeating the call made before the basic
    // layout.
    JeusTags.render("buttons")
    $_scalate_$_context << "</form>\n"
  }
}

class $_scalate_$sockethandler_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$sockethandler_scaml.$_scalate_$render(context)
}
