/*
 * Renders the create and edit form for one cluster data source inside the main page layout, and
 * the form posts back to the URI it was served from. It reads three request attributes: the create
 * flag, the names of data sources that can be members, and the bound ClusterDsType model. Fields
 * are split into a basic and an advanced layout, and a checkbox group holds the ONS settings. A
 * startup script links the member checkboxes to a check-all control.
 */
package scalate.resource.datasource
import _root_.jeus.tool.webadmin.tags.JeusTags
import _root_.jeus.tool.webadmin.tags.SpringTags._
import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD.ClusterDsType
import _root_.org.fusesource.scalate.{RenderContext, Template}
import _root_.org.fusesource.scalate.filter.FilterRequest
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper

object $_scalate_$clusterds_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Turns off digit grouping so numbers print as 1234, not 1,234, in anything this page formats.
    context.numberFormat.setGroupingUsed(false)
    // A missing flag falls back to false, so the page opens in edit mode unless the caller asks
    // for create mode.
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    // A missing list falls back to Nil, and Nil selects the "no entry" message in the member field
    // below.
    val __dataSources: List[String] = $_scalate_$_context.attributeOrElse("__dataSources", Nil)
    // No default here: the model has to be supplied, because the id and the member list are read
    // from it.
    val model: ClusterDsType = $_scalate_$_context.attribute("model")
    // attributes: createMode, __dataSources, model

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.resources.clusterds")) {
      // JeusTags.base is assignable state on the shared JeusTags object, so it is set before any
      // field, button or layout call on this page.
      JeusTags.base = "domain.resources.data-source.cluster-ds"
      $_scalate_$_context << "<form"
      // The form's action is the current request URI, so a submit goes back to the same address
      // whether it creates or edits.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".data-source-id") {
          // In create mode the id is an input. In edit mode the stored id is printed as plain text
          // and no input is rendered for it.
          if (createMode) {
            JeusTags.input()
          } else {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getDataSourceId))
            $_scalate_$_context << "\n"
          }
        }
        JeusTags.field(".export-name") {
          JeusTags.input()
        }
        JeusTags.field(".data-source-selector") {
          JeusTags.input()
        }
        JeusTags.field(".load-balance") {
          JeusTags.checkbox()
        }
        // The second argument names the submitted path, the same name used by the orderedSelect
        // and by the check-all script below.
        JeusTags.field(".component-data-sources", "componentDataSources.dataSource") {
          // An empty list of candidates shows a message instead of an empty selector.
          __dataSources match {
          case Nil =>
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.noExist.entry")))
            $_scalate_$_context << "\n"
          case _ =>
            val cds = model.getComponentDataSources()
            // A model with no component list yet (null) is treated as having nothing chosen, so
            // dest is Nil. Otherwise its Java list is turned into a Scala List.
            val dest = if (cds == null) Nil else cds.getDataSource().toList
            // src holds every available name and dest the ones already chosen. With src [a, b, c]
            // and stored [b], b starts on the chosen side.
            JeusTags.render("orderedSelect", Map("name" -> "componentDataSources.dataSource", "src" -> __dataSources, "dest" -> dest))
            $_scalate_$_context << "<!-- /- J.checkboxes(options = __dataSources) -->\n"
          }
        }
        $_scalate_$_context << "</div>\n"
      }
      JeusTags.layout("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        JeusTags.field(".is-pre-conn") {
          JeusTags.checkbox()
        }
        JeusTags.field(".use-failback") {
          JeusTags.checkbox()
        }
        JeusTags.field(".xa-affinity") {
          JeusTags.checkbox()
        }
        $_scalate_$_context << "</div>\n"
        JeusTags.group(".ons-support", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n"
          JeusTags.field(".ons-config") {
            JeusTags.input()
          }
          $_scalate_$_context << "</div>\n"
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      JeusTags.init {
        // The script is captured as text and wrapped in a "plain" FilterRequest, then output
        // inside JeusTags.init.
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("plain", $_scalate_$_context.capture {
          $_scalate_$_context << "require([\"jeus/checkall\"], function(checkall){\n\tcheckall(\".tableType\", \"input[name=componentDataSources.dataSource]\");\n});"
        })))
        $_scalate_$_context << "\n"
      }
      $_scalate_$_context << "\n</form>\n"
    }
  }
}

/**
 * Template entry point that hands rendering to the companion object's render method.
 */
class $_scalate_$clusterds_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$clusterds_scaml.$_scalate_$render(context)
}
