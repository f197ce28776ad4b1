/*
 * Renders the form for creating or editing an SMTP log handler, with the same setup and outer
 * layout as the other handler forms. The basic table holds the mail server, sender and recipient
 * settings, and the advanced table holds encoding, filter class and the cc and bcc addresses. The
 * form posts back to the URI of the current request, and buttons are rendered before the basic
 * section and again at the bottom.
 */
package scalate.common
import org.fusesource.scalate._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags.JeusTags

object $_scalate_$smtphandler_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Disables digit grouping before any field is rendered, so numbers print without separators.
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
            // Only outside create mode is the existing name taken from the model and shown
            // read-only.
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getName))
            $_scalate_$_context << "\n"
          }
        }
        JeusTags.field(".level") {
          JeusTags.select()
        }
        JeusTags.field(".smtp-host-address") {
          JeusTags.input()
        }
        JeusTags.field(".from-address") {
          JeusTags.input()
        }
        JeusTags.field(".sender-id") {
          JeusTags.input()
        }
        JeusTags.field(".sender-password") {
          // The password helper is used here instead of input, unlike the other text fields.
          JeusTags.password()
        }
        JeusTags.field(".to-address") {
          JeusTags.input()
        }
        JeusTags.field(".property") {
          // Property uses a textarea rather than a single-line input, so it can take several lines
          // of text.
          JeusTags.textarea()
        }
        JeusTags.field(".send-for-all-messages") {
          JeusTags.checkbox()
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
        // The cc and bcc recipients are placed in the advanced table, apart from the main
        // to-address in the basic one.
        JeusTags.field(".cc-address") {
          JeusTags.input()
        }
        JeusTags.field(".bcc-address") {
          JeusTags.input()
        }
        $_scalate_$_context << "</div>\n"
    }
    $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
    JeusTags.render("buttons")
    $_scalate_$_context << "</form>\n"
  }
}

class $_scalate_$smtphandler_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$smtphandler_scaml.$_scalate_$render(context)
}
