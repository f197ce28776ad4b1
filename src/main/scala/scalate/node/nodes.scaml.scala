/*
 * Renders the node list page. It outputs one sortable table for each TabularData in the model and
 * overrides how three columns are drawn, selecting them by column index. Column 0 links each node
 * name to its own URI. Column 19 shows install and uninstall buttons for SSH nodes, enabled
 * according to two status columns. Column 20 has an add button in its header and a delete button
 * in each row. The class only forwards render to the object.
 */
package scalate.node

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.tags.Tabular
import jeus.tool.webadmin.tags.Item
import jeus.tool.webadmin.tags.Head

object $_scalate_$nodes_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Digit grouping is turned off so numbers in the table print without separators.
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attribute[List[TabularData]]("model")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("description" -> ("message:" + "nodes.description"), "title" -> ("message:" + "nodes.title"))) {

      JeusTags.base = "nodes"

      // Each entry becomes its own table; an empty list leaves only the layout.
      for (data <- model) {

        // The partial function is keyed by column index; for column 0, the label comes from the
        // first element of dns.
        $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent((""), ($_scalate_$_context.value(Tabular.sortable(null: String, data) {
          case (0, dns) => {
            Item(dns(0)) { (index, row) =>
              {
                // row(0) holds the node name and fills the {name} placeholder, giving the URI used
                // by the link and by the command and delete buttons.
                var url = JeusTags.buildUri("/nodes/{name}", row(0))
                $_scalate_$_context << "<a"
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
                $_scalate_$_context << ">"
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent((""), ($_scalate_$_context.value(row(0))))
                $_scalate_$_context << "</a>\n"
              }

            }
          }
          case (19, dns) => {
            Item("message:" + "header.command", "120px", "center") { (index, row) =>
              {
                var url = JeusTags.buildUri("/nodes/{name}", row(0))

                // Only rows whose type column, row(1), equals "SSH" get command buttons; for other
                // rows the cell is left empty.
                if (row(1) != "SSH") {} else {
                  // (install disabled, uninstall disabled)
                  var disabled = row(2) match {
                    case "Y" => row(3) match {
                      case "-" => (false, true)
                      case _ => (true, false)
                    }
                    case _ => (true, true)
                  }
                  // Both buttons post to the node URI, are told apart by their name, and ask for
                  // confirmation first.
                  JeusTags.render("formButton", Map("cssClass" -> "bt2", "label" -> "message:common.button.install", "disabled" -> disabled._1, "method" -> "post", "name" -> "install", "action" -> url, "confirm" -> true))
                  JeusTags.render("formButton", Map("cssClass" -> "bt2", "label" -> "message:common.button.uninstall", "disabled" -> disabled._2, "method" -> "post", "name" -> "uninstall", "action" -> url, "confirm" -> true))
                }
              }

            }
          }
          case (20, dns) => {
            // The header of column 20 holds the add button, which targets /nodes rather than a
            // single node.
            Item("70px", List("center"), Head(() => {
              var url = JeusTags.buildUri("/nodes")
              JeusTags.render("formButton", Map("name" -> "create", "label" -> "message:common.button.add", "cssClass" -> "button bt_add", "action" -> url))

            })) { (index, row) =>
              {
                var url = JeusTags.buildUri("/nodes/{name}", row(0))
                // Delete uses the "delete" method on the node URI and asks for confirmation.
                JeusTags.render("formButton", Map("method" -> "delete", "label" -> "message:nodes.nodes.delete.label", "cssClass" -> "bt2", "action" -> url, "confirm" -> true))

              }

            }
          }
        })))
        $_scalate_$_context << "\n"
      }

    }
  }
}

/**
 * render forwards the context to the object's render method.
 */
class $_scalate_$nodes_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$nodes_scaml.$_scalate_$render(context)
  }
}
