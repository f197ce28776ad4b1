/*
 * Shows per-node patch tables inside the main layout, with the menu's node tab selected, and then
 * the grouped matrix. Each TabularData in the model becomes one table whose header names its node.
 * While the patch column is drawn, each patch is recorded in patchByNode against that node. With a
 * null model only the layout and menu are written.
 */
package scalate.monitoring.patch_info

object $_scalate_$node_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    ;{
      context.numberFormat.setGroupingUsed(false)
      val model = $_scalate_$_context.attributeOrElse[List[jeus.tool.console.model.TabularData]]("model", null)
      // takes the node name out of a table header ending in "[name]"
      val nodeNamePattern = """.+?\[(.+)\]""".r
      context.layout("/scalate/layouts/main.scaml", Map("description" -> "message:monitoring.patch-info.description", "title" -> "message:monitoring.patch-info.title", "help" -> "monitoring.patch-info")) {
        context.render("/scalate/monitoring/patch-info/menu.scaml", Map("first" -> 0))
        if (model != null) {
          // Filled only by the column-0 callback below and read after the loop, so the grouped
          // render must stay after every table.
          var patchByNode = Map.empty[String, List[String]]
          for (data <- model) {
            // A header such as "Patches [node1]" yields node1; a header without a trailing
            // bracketed name makes this pattern match throw a MatchError.
            val nodeNamePattern(nodeName) = data.getHeader
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.Tabular.render(null, data) {
            case (0, dns) =>
  jeus.tool.webadmin.tags.Item(dns(0), "250px") { (_: Int, row: List[Any]) =>
                val patch = row(0).toString
                val nodes = patchByNode.getOrElse(patch, List.empty[String])
                // A patch listed twice in one table appends the node twice; the grouped matrix
                // still shows a single O.
                patchByNode += patch -> (nodes :+ nodeName)
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(patch))
                $_scalate_$_context << "\n"
              }
            case (1, dns) =>
  jeus.tool.webadmin.tags.Item(dns(1), null, "pre-line") { (_: Int, row: List[Any]) =>
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row(1)))
                $_scalate_$_context << "\n"
              }
          }))
            $_scalate_$_context << "\n"
          }
          context.render("/scalate/monitoring/patch-info/grouped.scaml", Map("grouped" -> patchByNode))
        }
      }
    }
  }
}
class $_scalate_$node_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$node_scaml.$_scalate_$render(context)
  }
}
