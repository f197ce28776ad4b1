/*
 * Draws a matrix of patches against names from the "grouped" attribute, which maps each patch file
 * name to the node or server names it was found on. The header row has one column per distinct
 * name. Each body row is one patch in name order, and a cell shows "O" when that row's list holds
 * the column's name. The node and server pages build the map and render this after their own
 * tables; the class below only forwards to the object's method.
 */
package scalate.monitoring.patch_info

object $_scalate_$grouped_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    ;{
      // Turns off digit grouping in the context's number format before any value is written.
      context.numberFormat.setGroupingUsed(false)
      val grouped = $_scalate_$_context.attribute[Map[String, List[String]]]("grouped")
      // An empty map writes nothing, not even the heading.
      if (!grouped.isEmpty) {
        // every node or server name found for any patch, in name order
        val allColumns = grouped.values.flatten.toSet.toList.sorted
        $_scalate_$_context << "<h2 class=\"title\">\n"
        $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.SpringTags.message("pageName.monitoring.patch-info")))
        $_scalate_$_context << "\n</h2>\n<div style=\"overflow-x: auto\">\n<table class=\"tableType\">\n<thead>\n<tr>\n<th class=\"first\" style=\"min-width: 250px\">\nPatch File Name\n</th>\n"
        for (column <- allColumns) {
          $_scalate_$_context << "<th>\n"
          $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(column))
          $_scalate_$_context << "\n</th>\n"
        }
        $_scalate_$_context << "</tr>\n</thead>\n<tbody>\n"
        // Every row walks the full column list, so each row has as many cells as the header; e.g.
        // with columns n1, n2 and p1 -> List(n2), the row reads p1, empty, O.
        for ((patch, columns) <- grouped.toList.sortBy(_._1)) {
          $_scalate_$_context << "<tr>\n<td class=\"first\">\n"
          $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(patch))
          $_scalate_$_context << "\n</td>\n"
          for (column <- allColumns) {
            $_scalate_$_context << "<td class=\"center\">\n"
            if (columns.contains(column)) {
              $_scalate_$_context << "O\n"
            }
            $_scalate_$_context << "</td>\n"
          }
          $_scalate_$_context << "</tr>\n"
        }
        $_scalate_$_context << "</tbody>\n</table>\n</div>\n"
      }
    }
  }
}
class $_scalate_$grouped_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$grouped_scaml.$_scalate_$render(context)
  }
}
