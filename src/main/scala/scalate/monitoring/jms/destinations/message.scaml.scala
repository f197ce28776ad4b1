/*
 * Renders the editable view of one JMS message under a destination. When a model is present it
 * emits a form that posts back to the requested URI, carries unchanged message values in hidden
 * fields, prints identity and timing values as text, and offers inputs for the header fields, the
 * properties and the body. Without a model only the layout and the JMS menu appear.
 */
package scalate.monitoring.jms.destinations

import jeus.tool.webadmin.controller.monitoring.jms.Message
import jeus.tool.webadmin.tags.{JeusTags => j, SpringTags}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$message_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attributeOrElse[Message]("model", null)
    val bodyAlert = $_scalate_$_context.attributeOrElse[String]("bodyAlert", null)
    // editing a message needs no configuration lock
    val enabled = Map[String, Any]("disabled" -> false)

    context.layout("/scalate/layouts/main.scaml", Map("title" -> "message:monitoring.jms.message")) {
      j.base = "monitoring.jms.message"
      // The menu's second index is 0 when "targetName" is "server" or missing, since the default
      // is "server", and 1 for any other value: "cluster" gives 1. The first index is always 0
      // here.
      context.render("/scalate/menu/monitoring/jms.scaml", Map("first" -> 0, "second" -> (if ($_scalate_$_context.attributeOrElse[String]("targetName", "server") == "server") 0 else 1)))
      if (model != null) {
        $_scalate_$_context << "<form"
        // Posting to context.requestUri sends the edit back to the same URL that rendered this
        // page.
        $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
        $_scalate_$_context << ">\n"
        // values the editor does not change travel back as hidden fields, because the posted form is the whole message
        for (hidden <- List("messageId", "destination", "createdTime", "expirationTime", "deliveryTime", "timeToLive", "redelivered", "readOnlyBody"))
          SpringTags.input(hidden, "hidden", Map())
        $_scalate_$_context << "<div class=\"table\">\n"
        // These five values are printed as text, not inputs. They still reach the server through
        // the hidden fields above.
        j.field(path = "messageId", label = "message:monitoring.jms.message.messageId") { $_scalate_$_context << indent("", $_scalate_$_context.value(model.messageId)) }
        j.field(path = "destination", label = "message:monitoring.jms.message.destination") { $_scalate_$_context << indent("", $_scalate_$_context.value(model.destination)) }
        j.field(path = "createdTime", label = "message:monitoring.jms.message.createdTime") { $_scalate_$_context << indent("", $_scalate_$_context.value(model.createdTime)) }
        j.field(path = "expirationTime", label = "message:monitoring.jms.message.expirationTime") { $_scalate_$_context << indent("", $_scalate_$_context.value(model.expirationTime)) }
        j.field(path = "redelivered", label = "message:monitoring.jms.message.redelivered") { $_scalate_$_context << indent("", $_scalate_$_context.value(model.redelivered)) }
        for (name <- List("messageType", "deliveryMode", "priority", "correlationId", "replyTo", "redeliveryLimit"))
          // Each name serves as both the field path and the suffix of its label key, so "priority"
          // uses "message:monitoring.jms.message.priority". Every input gets the same enabled
          // attribute map.
          j.field(path = name, label = "message:monitoring.jms.message." + name) { j.input(attributes = enabled) }
        j.field(path = "properties", label = "message:monitoring.jms.message.properties", example = "message:monitoring.jms.message.properties.example") {
          j.textarea(attributes = enabled)
        }
        j.field(path = "messageBody", label = "message:monitoring.jms.message.messageBody", alert = bodyAlert) {
          // When readOnlyBody is true the body is printed as text instead of a textarea, so it
          // cannot be edited. readOnlyBody itself goes back in a hidden field.
          if (model.readOnlyBody) $_scalate_$_context << indent("", $_scalate_$_context.value(String.valueOf(model.messageBody)))
          else j.textarea(attributes = enabled)
        }
        $_scalate_$_context << "</div>\n<div class=\"lineBar\"></div>\n<button type=\"submit\" class=\"button bt2\">"
        $_scalate_$_context << indent("", $_scalate_$_context.value(SpringTags.message("common.button.save")))
        $_scalate_$_context << "</button>\n</form>\n"
      }
    }
  }
}

class $_scalate_$message_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$message_scaml.$_scalate_$render(context)
  }
}
