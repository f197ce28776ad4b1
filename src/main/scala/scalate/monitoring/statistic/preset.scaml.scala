/*
 * Renders the preset form, used both to create a preset (createMode true) and to edit one. The
 * form posts back to the request URI and holds the id (only when editing), name, description, and
 * the preset's selected statistics as checkboxes. Users without ROLE_MONITORING see disabled
 * inputs and no buttons. Users with the role also get a hidden nested list of MBeans from
 * "monitoringItems" to pick statistics from, built by the mutually recursive renderMBean and
 * renderMBeans, and the page script is loaded for them.
 */
package scalate.monitoring.statistic

import jeus.tool.webadmin.controller.monitoring.statistic.{MBean, Preset, Stat}
import jeus.tool.webadmin.tags.{JeusTags, SecurityTags, SpringTags}
import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$preset_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    val model = $_scalate_$_context.attribute[Preset]("model")
    // Both attributes fall back to defaults, so a controller that sets neither gets an edit form
    // with an empty MBean list.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val monitoringItems = $_scalate_$_context.attributeOrElse[List[(String, String, MBean)]]("monitoringItems", Nil)
    context.layout("/scalate/layouts/main.scaml", Map("description" -> "message:monitoring.statistic.preset.description", "title" -> "message:monitoring.statistic.preset.title", "help" -> "monitoring.statistic.preset")) {
      JeusTags.header {
        $_scalate_$_context << "<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(context.contextPath, false) + "/resources/css/ui.fancytree.css")))
        $_scalate_$_context << "/>\n<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(context.contextPath, false) + "/resources/less/statistic.css")))
        $_scalate_$_context << "/>\n"
      }
      // Entry 2 is selected here; the list, settings and chart pages select 0, 1 and 3.
      context.render("/scalate/menu/monitoring/statistic.scaml", Map("selected" -> 2, "name" -> model.name))
      val noPermission = !SecurityTags.anyGranted(List("ROLE_MONITORING"))
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      // The same button rule is repeated below the fields: editing adds a "chart" button that
      // create mode leaves out.
      if (!noPermission) {
        if (createMode) {
          JeusTags.render("buttons", Map("useLock" -> false))
        } else {
          JeusTags.render("buttons", Map("useLock" -> false, "addition" -> List("chart")))
        }
      }
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // The id is shown as text with a hidden field beside it, so it is posted back when
        // editing; create mode writes no id field.
        if (!createMode) {
          JeusTags.field(path = "id", label = "message:monitoring.statistic.preset.id.label", description = "message:monitoring.statistic.preset.id.description") {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.id))
            $_scalate_$_context << "\n"
            SpringTags.hidden()
          }
        }
        JeusTags.field(path = "name", label = "message:monitoring.statistic.preset.name.label", description = "message:monitoring.statistic.preset.name.description") {
          SpringTags.input(attributes = Map("disabled" -> noPermission))
        }
        JeusTags.field(path = "description", label = "message:monitoring.statistic.preset.description.label", description = "message:monitoring.statistic.preset.description.description") {
          SpringTags.textarea(attributes = Map("disabled" -> noPermission))
        }
        JeusTags.field(label = "message:monitoring.statistic.preset.stats.label", description = "message:monitoring.statistic.preset.stats.description", noBinding = true) {
          $_scalate_$_context << "<div id=\"stats-container\">\n"
          // Statistics are sorted as strings, and every "stats" checkbox starts checked. Browsers
          // submit only checked, enabled boxes, so unticking one drops it from the posted list.
          for (stat <- model.stats.sortWith(_ < _)) {
            $_scalate_$_context << "<label>\n<input"
            $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "checkbox"), ("name", "stats"), ("value", stat), ("checked", true), ("disabled", noPermission)))
            $_scalate_$_context << "/>\n"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Stat(stat).toString))
            $_scalate_$_context << "\n</label>\n<br/>\n"
          }
          $_scalate_$_context << "</div>\n"
        }
        $_scalate_$_context << "</div>\n"
        if (!noPermission) {
          JeusTags.group(label = "message:monitoring.statistic.preset.monitoringItems.label", description = "message:monitoring.statistic.preset.monitoringItems.description") {

            def renderMBean(name: String, mbean: MBean): Unit = {
              $_scalate_$_context << "<li>\n"
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
              $_scalate_$_context << "\n<ul>\n"
              mbean.statistics match {
                // A null statistics list writes no statistic entries, but the MBean's children are
                // still rendered below it.
                case null =>
                case statistics =>
                  statistics.foreach { stat =>
                    // data-stat joins the object name and statistic name with "|", and its label
                    // is Stat(value).toString, parsed the same way as the stats checkbox values.
                    // Tuple fields 2, 3 and 4 are shown as name, bracketed unit and description.
                    val value = mbean.objectName + "|" + stat._2
                    $_scalate_$_context << "<li"
                    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "statistic"), ("data-stat", value), ("data-stat.label", Stat(value).toString)))
                    $_scalate_$_context << ">\n<span>\n<span class=\"name\">\n"
                    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(stat._2))
                    $_scalate_$_context << "\n</span>\n<span class=\"unit\">\n"
                    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value("[" + stat._4 + "]"))
                    $_scalate_$_context << "\n</span>\n<p class=\"description\">\n"
                    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(stat._3))
                    $_scalate_$_context << "\n</p>\n</span>\n</li>\n"
                  }
              }
              // Recursion stops at an MBean whose children list is empty, because renderMBeans
              // then has no groups to walk.
              renderMBeans(mbean.children)
              $_scalate_$_context << "</ul>\n</li>\n"
            }

            // MBeans are grouped by type; a type with a single MBean is shown without a group node
            def renderMBeans(mbeans: List[MBean]): Unit = {
              // groupBy yields a Map, so groups come out in map order, not sorted. A type with one
              // MBean is rendered directly under the type name. Two MBeans of type "A" instead
              // give a node "A" with both MBeans' own names beneath it.
              mbeans.groupBy(_.mBeanType).foreach { case (group, children) =>
                children match {
                  case mbean :: Nil =>
                    renderMBean(group, mbean)
                  case _ =>
                    $_scalate_$_context << "<li>\n"
                    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(group))
                    $_scalate_$_context << "\n<ul>\n"
                    children.foreach(child => renderMBean(child.name, child))
                    $_scalate_$_context << "</ul>\n</li>\n"
                }
              }
            }

            $_scalate_$_context << "<div class=\"monitoringItems\">\n<ul style=\"display:none;\">\n"
            // Top-level items are labelled with their MBean's own name; only the third field of
            // each triple is read.
            monitoringItems.foreach(item => renderMBean(item._3.name, item._3))
            $_scalate_$_context << "</ul>\n</div>\n"
          }
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      if (!noPermission) {
        if (createMode) {
          JeusTags.render("buttons", Map("useLock" -> false))
        } else {
          JeusTags.render("buttons", Map("useLock" -> false, "addition" -> List("chart")))
        }
        // The preset script is required only for users with the role, the same users who get the
        // MBean list.
        JeusTags.init {
          $_scalate_$_context << "require(['page/monitoring/statistic/preset']);\n"
        }
      }
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$preset_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$preset_scaml.$_scalate_$render(context)
}
