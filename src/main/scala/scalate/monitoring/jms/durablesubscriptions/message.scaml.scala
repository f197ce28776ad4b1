/*
 * Renders one message of a durable subscription as a read-only table. Inside the main layout and
 * the JMS menu it prints twelve labelled values and then the message body, with no form or inputs.
 * Without a model only the layout and the menu are drawn.
 */
package scalate.monitoring.jms.durablesubscriptions

import jeus.tool.webadmin.controller.monitoring.jms.Message
import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$message_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attributeOrElse[Message]("model", null)
    val bodyAlert = $_scalate_$_context.attributeOrElse[String]("bodyAlert", null)

    context.layout("/scalate/layouts/main.scaml", Map("title" -> "message:monitoring.jms.message")) {
      j.base = "monitoring.jms.message"
      // As on the destination message page, the second index is 0 for a missing or "server"
      // targetName and 1 otherwise. The first index is 1 here.
      context.render("/scalate/menu/monitoring/jms.scaml", Map("first" -> 1, "second" -> (if ($_scalate_$_context.attributeOrElse[String]("targetName", "server") == "server") 0 else 1)))
      // messages of a durable subscription are shown, not edited
      if (model != null) {
        $_scalate_$_context << "<div class=\"table\">\n"
        // Each property triple becomes one line of the form "a=[b]c", so ("k", "t", "v") gives
        // "k=[t]v". The lines are joined with newlines into a single value.
        val values = List("messageId" -> model.messageId, "destination" -> model.destination, "messageType" -> model.messageType,
          "deliveryMode" -> model.deliveryMode, "priority" -> model.priority, "correlationId" -> model.correlationId,
          "createdTime" -> model.createdTime, "expirationTime" -> model.expirationTime, "redelivered" -> model.redelivered,
          "replyTo" -> model.replyTo, "redeliveryLimit" -> model.redeliveryLimit,
          "properties" -> model.properties.map(p => s"${p._1}=[${p._2}]${p._3}").mkString("\n"))
        for ((name, value) <- values)
          // noBinding = true is passed on every field here. A null value prints as an empty string
          // through Option(...).getOrElse("").
          j.field(path = name, label = "message:monitoring.jms.message." + name, noBinding = true) {
            $_scalate_$_context << indent("", $_scalate_$_context.value(Option(value).getOrElse("")))
          }
        j.field(path = "messageBody", label = "message:monitoring.jms.message.messageBody", alert = bodyAlert, noBinding = true) {
          // The body sits inside a pre element so that its line breaks and spacing are kept.
          $_scalate_$_context << "<pre>"
          $_scalate_$_context << indent("", $_scalate_$_context.value(String.valueOf(model.messageBody)))
          $_scalate_$_context << "</pre>"
        }
        $_scalate_$_context << "</div>\n"
      }
    }
  }
}

class $_scalate_$message_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$message_scaml.$_scalate_$render(context)
  }
}
