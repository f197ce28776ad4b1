/*
 * Renders the form for creating or editing a file log handler, writing HTML into the render
 * context in strict top-to-bottom order. It reads the render context, the createMode flag and the
 * handler model, then opens a form that posts back to the current request URI. It emits a basic
 * and an advanced table of fields through JeusTags helpers, then closes the form. The template
 * class holds no state and only forwards to the object.
 */
package scalate.common
import org.fusesource.scalate._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags.JeusTags

object $_scalate_$filehandler_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Digit grouping is turned off before any field is written, so a number formatted through this
    // context prints as 8192 rather than 8,192.
    context.numberFormat.setGroupingUsed(false)
    // When no createMode attribute is set, the page renders in edit mode.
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
            // In edit mode the stored name from the model is printed as plain text instead of an
            // input.
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getName))
            $_scalate_$_context << "\n"
          }
        }
        JeusTags.field(".file-name") {
          JeusTags.input()
        }
        JeusTags.field(".level") {
          JeusTags.select()
        }
        JeusTags.field(".enable-rotation") {
          JeusTags.checkbox()
        }
        JeusTags.field(".rotation-count") {
          JeusTags.input()
        }
        // Day, hour and size share the same front and choiceGroup attributes, placing all three in
        // one group named valid, and none of them is required.
        JeusTags.field(".valid-day", required = false, attributes = Map("front"->"choice", "choiceGroup"->"valid")) {
          JeusTags.input()
          $_scalate_$_context << "<span class=\"unit\">d</span>\n"
        }
        JeusTags.field(".valid-hour", required = false, attributes = Map("front"->"choice", "choiceGroup"->"valid")) {
          JeusTags.input()
          $_scalate_$_context << "<span class=\"unit\">h</span>\n"
        }
        JeusTags.field(".valid-size", required = false, attributes = Map("front"->"choice", "choiceGroup"->"valid")) {
          JeusTags.input()
          $_scalate_$_context << "<span class=\"unit\">kbyte</span>\n"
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
        JeusTags.field(".append") {
          JeusTags.checkbox()
        }
        JeusTags.field(".rotation-dir") {
          JeusTags.input()
        }
        JeusTags.field(".buffer-size") {
          JeusTags.input()
          // The unit here is bytes, while valid-size above is in kilobytes.
          $_scalate_$_context << "<span class=\"unit\">byte</span>\n"
        }
        $_scalate_$_context << "</div>\n"
    }
    $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
    // Buttons are emitted a second time, so they appear both above the basic section and below the
    // divider line.
    JeusTags.render("buttons")
    $_scalate_$_context << "</form>\n"
  }
}

class $_scalate_$filehandler_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$filehandler_scaml.$_scalate_$render(context)
}
