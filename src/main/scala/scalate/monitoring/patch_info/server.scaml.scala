/*
 * Shows per-server patch tables inside the main layout, with the menu's server tab selected and a
 * title heading, then the grouped matrix. In each table row, column 0 holds the server name and
 * column 1 holds its patch list as text. The column-1 callback both shows that text and records
 * each listed patch in patchByServer against the server. With a null model only the layout, menu
 * and heading appear, and the map is complete only after every table is rendered.
 */
package scalate.monitoring.patch_info

object $_scalate_$server_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    ;{
      context.numberFormat.setGroupingUsed(false)
      val model = $_scalate_$_context.attributeOrElse[List[jeus.tool.console.model.TabularData]]("model", null)
      context.layout("/scalate/layouts/main.scaml", Map("description" -> "message:monitoring.patch-info.description", "title" -> "message:monitoring.patch-info.title", "help" -> "monitoring.patch-info")) {
        context.render("/scalate/monitoring/patch-info/menu.scaml", Map("first" -> 1))
        $_scalate_$_context << "<h2 class=\"title\">\n"
        $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.SpringTags.message("monitoring.patch-info.title")))
        $_scalate_$_context << "\n</h2>\n"
        if (model != null) {
          var patchByServer = Map.empty[String, List[String]]
          for (data <- model) {
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.Tabular.render(null, data) {
            case (0, dns) =>
  jeus.tool.webadmin.tags.Item(dns(0), "250px") { (_: Int, row: List[Any]) =>
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row(0)))
                $_scalate_$_context << "\n"
              }
            case (1, dns) =>
  jeus.tool.webadmin.tags.Item(dns(1), null, "pre-line") { (_: Int, row: List[Any]) =>
                val server = row(0).toString
                // The trimmed text is what gets parsed and shown; e.g. "p1\n  - note\np2" from
                // server s1 adds s1 to both p1 and p2.
                val content = row(1).toString.trim
                // Text starting with "[error]" is still displayed but adds no patch.
                if (!content.startsWith("[error]")) {
                // one patch name per line; blank lines and "  - " detail lines are skipped
                content.split('\n').filterNot(_ == "").filterNot(_.startsWith("  - ")).foreach { patch =>
                  val servers = patchByServer.getOrElse(patch, List.empty[String])
                  patchByServer += patch -> (servers :+ server)
                }
              }
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(content))
                $_scalate_$_context << "\n"
              }
          }))
            $_scalate_$_context << "\n"
          }
          // Runs after the loop so the matrix sees the entries from every table.
          context.render("/scalate/monitoring/patch-info/grouped.scaml", Map("grouped" -> patchByServer))
        }
      }
    }
  }
}
class $_scalate_$server_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$server_scaml.$_scalate_$render(context)
  }
}
