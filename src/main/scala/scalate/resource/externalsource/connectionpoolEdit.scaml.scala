/*
 * Renders the create or edit form for a connector connection pool inside the main layout, and the
 * form posts back to the request URI. The model attribute supplies the pool, and createMode
 * decides whether the pool id can be typed. Fields are split between two layouts. The basic layout
 * holds the identity fields and the pooling, wait and validation groups, and the advanced layout
 * holds the transaction, leak, destroy and trace settings. JeusTags.base is set first, so every
 * later field, group and render call runs with it, and the button partials appear both above and
 * below the fields.
 */
package scalate.resource.externalsource

import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.tags.SpringTags.message
import jeus.tool.webadmin.tags.JeusTags._

object $_scalate_$connectionpoolEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Turns off digit grouping on the shared number format, so a value such as 10000 prints
    // without a separator like 10,000.
    context.numberFormat.setGroupingUsed(false)

    // An unset attribute means an existing pool is being edited.
    val createMode: Boolean = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // Read without a default; in edit mode the pool id shown on the page comes from it.
    val model = $_scalate_$_context.attribute[ConnectorConnectionPoolType]("model")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.connectionpool"))) {
      // Assigned inside the layout body before any helper call, so all of them run under this
      // base. It is shared state on JeusTags, and each of these pages overwrites it with its own
      // value.
      JeusTags.base = "domain.resources.external-source.connector.connection-pool"
      $_scalate_$_context << "<form"
      // The action is the URI the page was requested at, so saving posts to the current resource
      // path.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      render("createMode")
      render("fieldIcons")
      render("buttons")
      layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field(".connection-pool-id") {
          // The pool id is the path segment that connectorEdit puts in the link to this page, so
          // it can only be entered on creation; in edit mode it is printed as plain text and no
          // input is emitted.
          if (createMode) {
            input()
          } else {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getConnectionPoolId))
            $_scalate_$_context << "\n"
          }
        }
        field(".export-name") { input() }
        field(".connectionfactory-interface") { input() }
        field(".user") { input() }
        field(".password") { password() }
        $_scalate_$_context << "</div>\n"
        group(".pooling") {
          $_scalate_$_context << "<div class=\"table\">\n"
          field(".min") { input() }
          field(".max") { input() }
          field(".step") { input() }
          // Timing fields append a unit span after their input, filled from the common.ms message;
          // the same span is repeated for each timing field.
          field(".period") {
            input()
            $_scalate_$_context << "<span class=\"unit\">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          $_scalate_$_context << "</div>\n"
        }
        group(".wait-free-connection") {
          $_scalate_$_context << "<div class=\"table\">\n"
          field(".enable-wait") { checkbox() }
          field(".wait-time") {
            input()
            $_scalate_$_context << "<span class=\"unit\">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          $_scalate_$_context << "</div>\n"
        }
        group(".connection-validation") {
          $_scalate_$_context << "<div class=\"table\">\n"
          field(".enabled") { checkbox() }
          // Uses the same key as the pooling period; only the enclosing group differs.
          field(".period") {
            input()
            $_scalate_$_context << "<span class=\"unit\">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          field(".non-validation-interval") {
            input()
            $_scalate_$_context << "<span class=\"unit\">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          field(".validation-retrial-count") { input() }
          field(".destroy-policy-on-validation") { select() }
          $_scalate_$_context << "</div>\n"
        }
      }
      layout("advanced") {
        // The advanced layout opens with an empty table div before its group.
        $_scalate_$_context << "<div class=\"table\"></div>\n"
        group("") {
          $_scalate_$_context << "<div class=\"table\">\n"
          field(".transaction-support") { select() }
          field(".use-match-connection") { checkbox() }
          field(".allow-disposable-connection-when-match-failed") { checkbox() }
          field(".use-lazy-transaction-enlistment") { checkbox() }
          field(".action-on-connection-leak") { select() }
          field(".max-use-count") { input() }
          field(".pool-destroy-timeout") {
            input()
            $_scalate_$_context << "<span class=\"unit\">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          // Passes a message key as the example for this textarea field.
          field(".property", example = "message:common.ex.nameType_equal_value") { textarea() }
          $_scalate_$_context << "</div>\n"
          group(".connection-trace") {
            $_scalate_$_context << "<div class=\"table\">\n"
            // Repeats the .enabled key from connection validation, one group deeper.
            field(".enabled") { checkbox() }
            field(".get-connection-trace") { checkbox() }
            field(".local-transaction-trace") { checkbox() }
            $_scalate_$_context << "</div>\n"
          }
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      // The buttons are rendered a second time, still inside the form, before the form is closed.
      render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * Scalate entry point that hands each render call to the object's render method.
 */
class $_scalate_$connectionpoolEdit_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$connectionpoolEdit_scaml.$_scalate_$render(context)
}
