/*
 * Shows a server's log along with a form for asking for more of it. Inside the server accordion, a
 * chosen server gets a form of three text fields, filled in from params, that posts to that
 * server's log URI. Any log text in the model is printed below in a pre block. The two parts are
 * independent: the log prints whenever the "log" attribute is set, even when no server is chosen.
 */
package scalate.monitoring

import _root_.jeus.tool.webadmin.controller.monitoring.ServerLogVO
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * The tail of the chosen server's log (server-log), with the base time, end time and line count to ask for.
 */
object $_scalate_$serverLog_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val serverName: String = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    // Wrapping the attribute in Option makes a missing "params" fall back to a fresh ServerLogVO,
    // so the field reads below never touch null params.
    val params: ServerLogVO = Option($_scalate_$_context.attributeOrElse[ServerLogVO]("params", null)).getOrElse(new ServerLogVO)
    val log: String = $_scalate_$_context.attributeOrElse[String]("log", null)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.server-log"), "description" -> ("message:monitoring.server-log.description"))) {
      JeusTags.base = "monitoring.server-log"
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/server-log"), true) {
        if (serverName != null) {
          $_scalate_$_context << "<form"
          // buildUri puts serverName into the action, so "s1" gives "/monitoring/server-log/s1".
          // This is why the form is drawn only for a non-null server.
          $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", JeusTags.buildUri("/monitoring/server-log/{serverName}", serverName))))
          $_scalate_$_context << ">\n<div class=\"table\">\n"
          // Each pair supplies the input name and its label key suffix, so "line" uses
          // "message:monitoring.server-log.line". A null value becomes an empty value attribute.
          for ((name, value) <- List("basetime" -> params.basetime, "endtime" -> params.endtime, "line" -> params.line)) {
            $_scalate_$_context << "<div class=\"field\"><label>"
            $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.server-log." + name)))
            $_scalate_$_context << " <input"
            $_scalate_$_context << attributes($_scalate_$_context, List(("type", "text"), ("name", name), ("value", Option(value).getOrElse(""))))
            $_scalate_$_context << "/></label></div>\n"
          }
          $_scalate_$_context << "</div>\n<button type=\"submit\" class=\"button\">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.server-log.button.show")))
          $_scalate_$_context << "</button>\n</form>\n"
        }
        if (log != null) {
          $_scalate_$_context << "<pre class=\"serverLog\">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(log))
          $_scalate_$_context << "</pre>\n"
        }
      }
    }
  }
}

class $_scalate_$serverLog_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$serverLog_scaml.$_scalate_$render(context)
}
