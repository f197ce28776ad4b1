/*
 * Renders the chart page for one preset: chart styles in the header, the statistic menu with entry
 * 3 selected, an empty SVG chart area, a table of the preset's statistics and a script that starts
 * the chart. The table groups statistics by object name, and the nested renderStat helper lists
 * each statistic's values as checkboxes. The script gets a data URL built from the request URI,
 * plus the polling interval and maximum count from the Settings bean, the two values the settings
 * page edits.
 */
package scalate.monitoring.statistic

import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.controller.monitoring.statistic.{BoundaryStatistic, BoundedRangeStatistic, Chart, CountStatistic, RangeStatistic, Statistic, TimeStatistic}
import jeus.tool.webadmin.tags.{JeusTags, SpringTags}
import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.filter.FilterRequest
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$chart_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // With grouping off, numbers formatted by the context, such as 12345, come out without group
    // separators.
    context.numberFormat.setGroupingUsed(false)

    val model = $_scalate_$_context.attribute[Chart]("model")
    context.layout("/scalate/layouts/main.scaml", Map("description" -> "message:monitoring.statistic.description", "title" -> "message:monitoring.statistic.title", "help" -> "monitoring.statistic.chart")) {

      // Lists the values of a statistic; each value is a checkbox keyed "<stat key>|<value name>"
      def renderStat(key: String, stat: Statistic): Unit = {
        // Writes one dt/dd pair: a checkbox whose value joins the statistic key and value name
        // with "|", so key "k" and name "count" give "k|count", followed by the name and the
        // number. checked defaults to false, so only values passed true start ticked.
        def item(name: String, value: Long, checked: Boolean = false): Unit = {
          val id = s"$key|$name"
          $_scalate_$_context << "<dt>\n<input"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "checkStat"), ("type", "checkbox"), ("value", id), ("checked", checked)))
          $_scalate_$_context << "/>\n"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
          $_scalate_$_context << "\n</dt>\n<dd>\n"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(value))
          $_scalate_$_context << "\n</dd>\n"
        }

        $_scalate_$_context << "<dl class=\"values\">\n"
        // Cases are tried in order, so a value matching both BoundedRangeStatistic and
        // RangeStatistic takes the first branch and gets its bounds listed. Count, time and range
        // statistics pre-check their count or current value, while a boundary statistic starts
        // with nothing checked.
        stat match {
          case s: CountStatistic =>
            item("count", s.count, true)
          case s: TimeStatistic =>
            item("count", s.count, true)
            item("minTime", s.minTime)
            item("maxTime", s.maxTime)
            item("totalTime", s.totalTime)
          case s: BoundedRangeStatistic =>
            item("current", s.current, true)
            item("highWaterMark", s.highWaterMark)
            item("lowWaterMark", s.lowWaterMark)
            item("upperBound", s.upperBound)
            item("lowerBound", s.lowerBound)
          case s: RangeStatistic =>
            item("current", s.current, true)
            item("highWaterMark", s.highWaterMark)
            item("lowWaterMark", s.lowWaterMark)
          case s: BoundaryStatistic =>
            item("upperBound", s.upperBound)
            item("lowerBound", s.lowerBound)
        }
        $_scalate_$_context << "</dl>\n"
      }

      JeusTags.header {
        $_scalate_$_context << "<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(context.contextPath, false) + "/resources/css/nv.d3.css")))
        $_scalate_$_context << "/>\n<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(context.contextPath, false) + "/resources/less/statistic.css")))
        $_scalate_$_context << "/>\n"
      }
      context.render("/scalate/menu/monitoring/statistic.scaml", Map("selected" -> 3, "name" -> model.name))
      $_scalate_$_context << "<div id=\"chart\">\n<svg></svg>\n</div>\n"

      JeusTags.group(label = "message:monitoring.statistic.preset.stats.label") {
        $_scalate_$_context << "<table id=\"stats\" class=\"tableType\">\n<colgroup>\n<col/>\n<col style=\"width:150px;\"/>\n<col style=\"width:300px;\"/>\n</colgroup>\n<tbody>\n"
        // one block per object name, its statistics sorted by name
        model.stats.groupBy(_.objectName).toList.sortWith(_._1 < _._1).foreach { case (objectName, stats) =>
          $_scalate_$_context << "<tr colspan=\"3\">\n<td class=\"first\" colspan=\"3\">\n"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(objectName))
          $_scalate_$_context << "\n</td>\n"
          // Within a group, statistics are ordered by display name. Each takes two rows: name and
          // unit beside the value list, which spans both rows, then the description across the
          // first two columns.
          stats.map(s => (s.key, s.value)).sortWith(_._2.name < _._2.name).foreach { case (key, stat) =>
            $_scalate_$_context << "<tr>\n<td class=\"first\">\n"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(stat.name))
            $_scalate_$_context << "\n</td>\n<td>\n"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(stat.unit))
            $_scalate_$_context << "\n</td>\n<td rowspan=\"2\">\n"
            renderStat(key, stat)
            $_scalate_$_context << "</td>\n</tr>\n<tr>\n<td class=\"first\" colspan=\"2\">\n"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(stat.description))
            $_scalate_$_context << "\n</td>\n</tr>\n"
          }
          $_scalate_$_context << "</tr>\n"
        }
        $_scalate_$_context << "</tbody>\n</table>\n"
      }

      JeusTags.init {
        // "@settings" is a bean reference resolved at render time, so values saved on the settings
        // page apply the next time this page renders.
        val settings = SpringTags.eval[Settings]("@settings")
        // The script text is captured into a string and passed through the "plain" filter. The
        // request URI and both settings are escaped into it, giving a call of the form
        // chart("<request URI>/data", interval, maxCount).
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("plain", $_scalate_$_context.capture {
          $_scalate_$_context << "require([\"page/monitoring/statistic/chart\"], function(chart){\n\tchart(\""
          $_scalate_$_context.escape(context.requestUri)
          $_scalate_$_context << "/data\", "
          $_scalate_$_context.escape(settings.monitoringStatisticInterval)
          $_scalate_$_context << ", "
          $_scalate_$_context.escape(settings.monitoringStatisticMaxCount)
          $_scalate_$_context << ");\n});"
        })))
        $_scalate_$_context << "\n"
      }
    }
  }
}

/**
 * Template entry point; render hands the context to the object's render.
 */
class $_scalate_$chart_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$chart_scaml.$_scalate_$render(context)
}
