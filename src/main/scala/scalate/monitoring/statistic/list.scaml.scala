/*
 * Renders the preset list page: the statistic menu with entry 0 selected, a page title, and one
 * table for each element of the "userDefined" attribute. Each table is drawn by Tabular.render
 * with a partial function keyed by column index. That function links each preset's name to its
 * edit page, shows its description, and puts chart and delete actions in the last column, whose
 * header holds the add button.
 */
package scalate.monitoring.statistic

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.{Head, Item, JeusTags, SpringTags, Tabular}
import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$list_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    val userDefined = $_scalate_$_context.attribute[List[TabularData]]("userDefined")
    context.layout("/scalate/layouts/main.scaml", Map("description" -> "message:monitoring.statistic.description", "title" -> "message:monitoring.statistic.title", "help" -> "monitoring.statistic")) {
      $_scalate_$_context << "\n"
      context.render("/scalate/menu/monitoring/statistic.scaml", Map("selected" -> 0))
      $_scalate_$_context << "<h2 class=\"title\">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("pageName.monitoring.presets")))
      $_scalate_$_context << "</h2>\n"
      for (data <- userDefined) {
        // The function matches on column index: row(0) is the preset id used in every URL, row(1)
        // its name and row(2) its description. Indexes not matched here get no Item from this
        // function.
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Tabular.render(null, data, false) {
          case (1, dns) =>
            Item[List[Any]](dns(1), "250px") { (index, row) =>
              val url = JeusTags.buildUri("/monitoring/statistic/{id}", row(0))
              $_scalate_$_context << "<a"
              $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
              $_scalate_$_context << ">"
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row(1)))
              $_scalate_$_context << "</a>\n"
            }
          case (2, dns) =>
            Item[List[Any]](dns(2), List("pre-line")) { (index, row) =>
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row(2)))
              $_scalate_$_context << "\n"
            }
          case (3, _) =>
            // The header of this column holds the add button, which targets the list URL without
            // an id. Each row's cell gets a chart link (the preset URL plus "/chart") and a delete
            // button that sends method "delete" to the preset URL after a confirmation.
            Item[List[Any]]("120px", List("center"), Head { () =>
              val url = JeusTags.buildUri("/monitoring/statistic")
              JeusTags.render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create", "action" -> url))
            }) { (index, row) =>
              val url = JeusTags.buildUri("/monitoring/statistic/{id}", row(0))
              $_scalate_$_context << "<a"
              $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "button"), ("class", "bt2"), ("href", "" + $_scalate_$_context.value(url, false) + "/chart")))
              $_scalate_$_context << ">\n<span class=\"button-text\">\n"
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("monitoring.statistic.chart.title")))
              $_scalate_$_context << "\n</span>\n</a>\n"
              JeusTags.render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del", "action" -> url, "confirm" -> true))
            }
        }))
        $_scalate_$_context << "\n"
      }
    }
  }
}

class $_scalate_$list_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$list_scaml.$_scalate_$render(context)
}
