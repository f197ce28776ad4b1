/*
 * Renders a cluster's settings form, used both to create a cluster and to edit one, as chosen by
 * the createMode attribute. In edit mode it adds the cluster menu, shows the name as fixed text
 * and puts a delete button below the form; in create mode the name becomes an input. The form
 * posts back to the request URI. The option lists for servers, data sources and resource
 * references come from the double-underscore attributes and default to empty.
 */
package scalate.clusters.cluster

import jeus.tool.webadmin.tags.{SpringTags, JeusTags => j}
import jeus.xml.binding.jeusDD.ClusterType
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * A cluster's basic settings (also the create form): its name, its servers (those in no other
 * cluster), and the data sources and resource references it binds.
 */
object $_scalate_$cluster_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[ClusterType]("model")
    val servers = $_scalate_$_context.attributeOrElse[List[String]]("__servers", Nil)
    val dataSources = $_scalate_$_context.attributeOrElse[List[String]]("__dataSources", Nil)
    val customResourceRefs = $_scalate_$_context.attributeOrElse[List[String]]("__customResourceRefs", Nil)
    val externalResourceRefs = $_scalate_$_context.attributeOrElse[List[String]]("__externalResourceRefs", Nil)
    // An explicit clusterName attribute wins; otherwise the model's name is used, or "" when there
    // is no model, so a null model does not fail here.
    val clusterName = $_scalate_$_context.attributeOrElse[String]("clusterName", if (model == null) "" else model.getName)
    // Writes a value through value, which escapes markup by default, unlike the raw << writes
    // around it.
    def out(s: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(s))

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.clusters.cluster")) {
      // j.base is a shared setting on JeusTags; it is set here before any j.render or j.field call
      // on this page.
      j.base = "domain.clusters.cluster"
      if (!createMode) context.render("/WEB-INF/scalate/menu/cluster.scaml", Map("selected" -> 0, "clusterName" -> clusterName))
      $_scalate_$_context << "<h2 class=\"title\">\n"
      out(if (createMode) SpringTags.message("pageName.clusters.cluster.create") else clusterName)
      $_scalate_$_context << "\n</h2>\n<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons")
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // noBinding is set except in create mode; there the name is an input, and otherwise only
        // its text is written.
        j.field(".name", noBinding = !createMode) {
          if (createMode) j.input()
          else out(clusterName)
        }
        // path names the property servers.serverName while the key keeps the hyphenated form; the
        // field is marked required.
        j.field(".servers.server-name", path = "servers.serverName", required = true) { j.selects(options = servers) }
        $_scalate_$_context << "</div>\n"
      }
      j.layout("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".data-sources.data-source", path = "dataSources.dataSource") { j.selects(options = dataSources) }
        // Borrows the server page's message key for its label, so both pages show the same text.
        j.field(".custom-resource-refs.name", path = "customResourceRefs.name",
          label = "message:servers.server.custom-resource-refs.label") { j.selects(options = customResourceRefs) }
        j.field(".external-resource-refs.name", path = "externalResourceRefs.name",
          label = "message:servers.server.external-resource-refs.label") { j.selects(options = externalResourceRefs) }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons")
      $_scalate_$_context << "</form>\n"
      // The delete button is rendered after the form closes, so deleting does not submit the
      // edited fields. It is disabled without the lock and asks for confirmation.
      if (!createMode) {
        j.render("formButton", Map("label" -> "message:common.button.delete", "method" -> "delete", "cssClass" -> "button bt_del",
          "disabled" -> !j.hasLock, "action" -> j.buildUri("/clusters/{clusterName}", clusterName), "confirm" -> true))
      }
    }
  }
}

class $_scalate_$cluster_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$cluster_scaml.$_scalate_$render(context)
}
