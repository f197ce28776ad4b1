/*
 * Renders the statistic settings form with menu entry 1 selected. It edits two values: the chart
 * polling interval in seconds and the maximum count, the same Settings fields the chart page
 * passes to its script. The form posts back to the request URI. Without ROLE_MONITORING both
 * inputs are disabled and the button bars above and below the fields are left out.
 */
package scalate.monitoring.statistic

import jeus.tool.webadmin.tags.{JeusTags, SecurityTags, SpringTags}
import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$settings_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    context.layout("/scalate/layouts/main.scaml", Map("title" -> "message:monitoring.statistic.settings.title", "description" -> "message:monitoring.statistic.settings.description", "help" -> "monitoring.statistic.settings")) {
      $_scalate_$_context << "\n"
      context.render("/scalate/menu/monitoring/statistic.scaml", Map("selected" -> 1))
      val disabled = !SecurityTags.anyGranted(List("ROLE_MONITORING"))
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      if (!disabled) {
        // The anyGranted check above decides whether these buttons are written at all, and the bar
        // is repeated after the fields.
        JeusTags.render("buttons", Map("useLock" -> false, "requiredRoles" -> Nil))
      }
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // The path binds the input to the form field of the same name, and the "s" written after
        // it marks the value as seconds.
        JeusTags.field(path = "monitoringStatisticInterval", label = "message:monitoring.statistic.settings.interval.label", description = "message:monitoring.statistic.settings.interval.description") {
          SpringTags.input(attributes = Map("disabled" -> disabled))
          $_scalate_$_context << "<span class=\"unit\">s</span>\n"
        }
        JeusTags.field(path = "monitoringStatisticMaxCount", label = "message:monitoring.statistic.settings.maxCount.label", description = "message:monitoring.statistic.settings.maxCount.description") {
          SpringTags.input(attributes = Map("disabled" -> disabled))
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      if (!disabled) {
        JeusTags.render("buttons", Map("useLock" -> false, "requiredRoles" -> Nil))
      }
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$settings_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$settings_scaml.$_scalate_$render(context)
}
