/*
 * Renders the server status page as two forms. The first holds the grouping select and posts to
 * "/monitoring/servers?changeGroup". The second wraps the status tables, whose added column
 * carries one check box per server, along with option check boxes, a timeout field and six action
 * buttons, and it posts to "/monitoring/servers". The isRuntime flag disables the server check
 * boxes and the action buttons together.
 */
package scalate.monitoring

import _root_.scala.collection.JavaConversions._
import _root_.jeus.tool.console.model.TabularData
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Status of every server (serverinfo), grouped by node, group or cluster, with check boxes and the buttons that
 * start, stop, suspend, resume, dump or collect the garbage of the chosen servers.
 */
object $_scalate_$servers_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val model: List[TabularData] = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", null)
    val groupType: String = $_scalate_$_context.attributeOrElse[String]("groupType", null)
    // The false default makes a missing "isRuntime" attribute leave the controls enabled.
    val isRuntime: Boolean = $_scalate_$_context.attributeOrElse("isRuntime", false)
    // the admin server is listed as "name(*)"
    def serverOf(cell: Any) = String.valueOf(cell).stripSuffix("(*)")
    def button(name: String) = {
      $_scalate_$_context << "<button"
      // Name and value are both the action name, so the posted form carries only the pressed
      // button, such as "stop=stop". Every button is disabled while isRuntime is true.
      $_scalate_$_context << attributes($_scalate_$_context, List(("type", "submit"), ("class", "button"), ("name", name), ("value", name), ("disabled", isRuntime)))
      $_scalate_$_context << ">"
      $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.servers.button." + name)))
      $_scalate_$_context << "</button>\n"
    }
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:monitoring.servers"), "description" -> ("message:monitoring.servers.description"))) {
      JeusTags.base = "monitoring.servers"
      // Grouping sits in its own form, so changing it posts only groupType and not the chosen
      // servers or options.
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.uri("/monitoring/servers") + "?changeGroup")))
      $_scalate_$_context << "><label>"
      $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.servers.group")))
      $_scalate_$_context << " <select name=\"groupType\">"
      for (g <- List("", "node", "group", "cluster")) {
        $_scalate_$_context << "<option"
        // A null groupType counts as "", so the "none" option is selected when no grouping is set.
        $_scalate_$_context << attributes($_scalate_$_context, List(("value", g), ("selected", (Option(groupType).getOrElse("") == g))))
        $_scalate_$_context << ">"
        $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.servers.group." + (if (g.isEmpty) "none" else g))))
        $_scalate_$_context << "</option>"
      }
      $_scalate_$_context << "</select></label> <button type=\"submit\" name=\"changeGroup\" class=\"button\">"
      $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.servers.button.changeGroup")))
      $_scalate_$_context << "</button></form>\n"
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.uri("/monitoring/servers"))))
      $_scalate_$_context << ">\n"
      if (model != null) model.foreach { data =>
        $_scalate_$_context << indent("", $_scalate_$_context.value(Tabular.render(null, data)({
          // The entry for index -1 adds a column with an empty header, a 30px width and centered
          // cells. Each cell holds a check box whose value is the server name with "(*)" removed.
          case (-1, _) => Item[List[Any]]("", "30px", "center")((index: Int, row: List[Any]) => {
            $_scalate_$_context << "<input"
            $_scalate_$_context << attributes($_scalate_$_context, List(("type", "checkbox"), ("name", "servers"), ("value", serverOf(row(0))), ("disabled", isRuntime)))
            $_scalate_$_context << "/>"
          })
        })))
        $_scalate_$_context << "\n"
      }
      $_scalate_$_context << "<div class=\"options\">\n"
      for (option <- List("force", "standby", "graceful")) {
        $_scalate_$_context << "<label><input"
        // Each option posts "true" only when checked, because unchecked boxes are not submitted.
        // These boxes and the timeout field stay enabled even when isRuntime is true.
        $_scalate_$_context << attributes($_scalate_$_context, List(("type", "checkbox"), ("name", option), ("value", "true")))
        $_scalate_$_context << "/> "
        $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.servers." + option)))
        $_scalate_$_context << "</label>\n"
      }
      $_scalate_$_context << "<label>"
      $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.message("message:monitoring.servers.timeout")))
      $_scalate_$_context << " <input type=\"text\" name=\"timeout\" size=\"6\"/></label>\n</div>\n<div class=\"buttons\">\n"
      // The buttons appear in this list's order. Each name also picks the label key
      // "message:monitoring.servers.button." plus that name.
      List("start", "stop", "suspend", "resume", "dump", "garbage-collection").foreach(button)
      $_scalate_$_context << "</div>\n</form>\n"
    }
  }
}

class $_scalate_$servers_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$servers_scaml.$_scalate_$render(context)
}
