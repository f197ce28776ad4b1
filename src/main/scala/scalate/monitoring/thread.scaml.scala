/*
 * Shows the threads of one server in three parts inside the accordion, in this order: a state
 * filter form, the stack trace of one thread when "detail" is set, and the thread tables. The
 * filter's current choice is read from the "@current" bean through SpringTags.eval, not from the
 * model. In the tables, the first column links each thread id to its stack trace URI, and column
 * 20 adds an interrupt button that posts to that same URI.
 */
package scalate.monitoring

import _root_.scala.collection.JavaConversions._
import _root_.jeus.tool.console.model.TabularData
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Threads of the chosen server (thread-info), filtered by the chosen state; a thread id opens its stack trace
 * (print-stack-trace) and each row has an interrupt button (interrupt-thread).
 */
object $_scalate_$thread_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val model: List[TabularData] = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", null)
    val serverName: String = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    val detail: (String, String, List[TabularData]) = $_scalate_$_context.attributeOrElse[(String, String, List[TabularData])]("detail", null)
    // The state comes from monitoringThreadState on the bean named "current". A null state selects
    // the empty "all" option below.
    val state: String = SpringTags.eval[jeus.tool.webadmin.Current]("@current").monitoringThreadState
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.thread"), "description" -> ("message:monitoring.thread.description"))) {
      JeusTags.base = "monitoring.thread"
      JeusTags.layout("accordian", Map("selected" -> serverName, "baseUri" -> "/monitoring/thread"), true) {
        if (serverName != null) {
          $_scalate_$_context << "<form"
          // The action appends "?changeState" to the server's thread URI, so server "s1" gives
          // "/monitoring/thread/s1?changeState".
          $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", JeusTags.buildUri("/monitoring/thread/{serverName}", serverName) + "?changeState")))
          $_scalate_$_context << "><label>"
          $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.thread.state")))
          $_scalate_$_context << " <select name=\"threadState\">"
          for (s <- List("", "active", "idle", "blocked", "reconn")) {
            $_scalate_$_context << "<option"
            $_scalate_$_context << attributes($_scalate_$_context, List(("value", s), ("selected", (Option(state).getOrElse("") == s))))
            $_scalate_$_context << ">"
            // The empty value means no filter and uses the label key
            // "message:monitoring.thread.state.all".
            $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.thread.state." + (if (s.isEmpty) "all" else s))))
            $_scalate_$_context << "</option>"
          }
          $_scalate_$_context << "</select></label> <button type=\"submit\" name=\"changeState\" class=\"button\">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.thread.button.change")))
          $_scalate_$_context << "</button></form>\n"
        }
        if (detail != null) {
          $_scalate_$_context << "<h3 class=\"title\">"
          // detail._1 follows the translated heading after a space. detail._2 is printed in a pre
          // block so the trace keeps its line breaks.
          $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.thread.stacktrace") + " " + detail._1))
          $_scalate_$_context << "</h3>\n<pre class=\"stackTrace\">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(detail._2))
          $_scalate_$_context << "</pre>\n"
        }
        if (model != null) model.foreach { data =>
          $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
            // Column 0 keeps its header dns(0) and turns each cell into a link whose text and
            // {tid} are both row(0). Server "s1" and id 42 give "/monitoring/thread/s1/42".
            case (0, dns) => Item[List[Any]](dns(0))((index: Int, row: List[Any]) => {
              $_scalate_$_context << "<a"
              $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/monitoring/thread/{serverName}/{tid}", serverName, row(0)))))
              $_scalate_$_context << ">"
              $_scalate_$_context << indent("", $_scalate_$_context.value(row(0)))
              $_scalate_$_context << "</a>"
            })
            // The entry for index 20 adds a 90px centered column headed "message:header.command".
            // Its formButton posts to the same URI that the link opens with a GET, asks for
            // confirmation first, and uses the bt2 class.
            case (20, _) => Item[List[Any]]("message:header.command", "90px", "center")((index: Int, row: List[Any]) => {
              JeusTags.render("formButton", Map("method" -> ("post"), "label" -> ("message:monitoring.thread.button.interrupt"), "cssClass" -> ("bt2"), "confirm" -> true,
                "action" -> JeusTags.buildUri("/monitoring/thread/{serverName}/{tid}", serverName, row(0))))
            })
          })))
          $_scalate_$_context << "\n"
        }
      }
    }
  }
}

class $_scalate_$thread_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$thread_scaml.$_scalate_$render(context)
}
