/*
 * Renders the form for creating or editing a handler backed by a user-supplied handler class. The
 * basic table asks for the handler and formatter classes, each followed by a textarea of its
 * properties. The advanced table carries encoding and filter class. As in the other handler forms,
 * the form posts back to the current request URI, and buttons appear above and below the sections.
 */
package scalate.common
import org.fusesource.scalate._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags.JeusTags

object $_scalate_$userhandler_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Must run before any field output, so numeric values print without grouping separators.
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
            // Only in create mode does the name become an editable input.
            JeusTags.input()
          } else {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getName))
            $_scalate_$_context << "\n"
          }
        }
        JeusTags.field(".level") {
          JeusTags.select()
        }
        JeusTags.field(".handler-class") {
          JeusTags.input()
        }
        // Unlike the other fields, this one passes the schema key, a model path and an example
        // message key by name, binding the textarea to handlerProperty.property.
        JeusTags.field(example = "message:common.ex.key_equal_value", schema = ".handler-property", path = "handlerProperty.property") {
          JeusTags.textarea()
        }
        JeusTags.field(".formatter-class") {
          JeusTags.input()
        }
        // Same arrangement as the handler properties, bound to formatterProperty.property and
        // showing the same example key.
        JeusTags.field(example = "message:common.ex.key_equal_value", schema = ".formatter-property", path = "formatterProperty.property") {
          JeusTags.textarea()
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
    // Second button render, closing the form with the same controls as at the top.
    JeusTags.render("buttons")
    $_scalate_$_context << "</form>\n"
  }
}

class $_scalate_$userhandler_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$userhandler_scaml.$_scalate_$render(context)
}
