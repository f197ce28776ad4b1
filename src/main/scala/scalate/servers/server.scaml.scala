/*
 * Renders a server's basic settings page, which also serves as the create form. It first works out
 * which listener is the base listener and at what index its fields bind, then writes a heading
 * with a running badge and an optional cluster alert. The basic section holds name, node, group,
 * the base listener's address and port, and JVM options. The advanced section holds multi-selects
 * for data sources and custom and external resource references, whose options come from request
 * attributes. The Template class forwards to the render function.
 */
package scalate.servers

import scala.collection.JavaConversions._

import jeus.tool.webadmin.config.ServerInfo
import jeus.tool.webadmin.tags.{SpringTags, JeusTags => j}
import jeus.xml.binding.jeusDD.ServerType
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * A server's basic settings (also the create form): name, node, group, the base listener's address
 * and port, JVM options, and the data sources and resource references the server binds.
 */
object $_scalate_$server_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    // Each optional attribute has a default (false, null or Nil), so a create page needs only
    // context and model.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[ServerType]("model")
    val running = $_scalate_$_context.attributeOrElse[Boolean]("running", false)
    val inCluster = $_scalate_$_context.attributeOrElse[String]("__InCluster", null)
    val nodeNames = $_scalate_$_context.attributeOrElse[List[String]]("__nodeNames", Nil)
    val groups = $_scalate_$_context.attributeOrElse[List[String]]("__groups", Nil)
    val dataSources = $_scalate_$_context.attributeOrElse[List[String]]("__dataSources", Nil)
    val customResourceRefs = $_scalate_$_context.attributeOrElse[List[String]]("__customResourceRefs", Nil)
    val externalResourceRefs = $_scalate_$_context.attributeOrElse[List[String]]("__externalResourceRefs", Nil)
    // An explicit serverName wins; otherwise the model's name, or "" when there is no model.
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", if (model == null) "" else model.getName)
    val serverInfos = $_scalate_$_context.attributeOrElse[List[ServerInfo]]("serverInfos", Nil)
    // The server's row in serverInfos gives its cluster; a null or "-" cluster counts as none, as
    // does a server missing from the list.
    val cluster = serverInfos.find(_.getName == serverName).map(_.getCluster).filter(c => c != null && c != "-")
    // Writes any value through value and indent; used for the heading, the alert and the read-only
    // name.
    def out(s: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(s))

    // the base listener: the one named by listeners.base (a new server gets one named "base")
    val listeners = Option(model).flatMap(m => Option(m.getListeners))
    // Falls back to "base" when there is no model, no listeners element or no base name.
    val baseName = listeners.flatMap(l => Option(l.getBase)).getOrElse("base")
    // Index of the listener carrying the base name, or -1 when none does or there are no
    // listeners.
    val baseIndex = listeners.map(_.getListener.indexWhere(_.getName == baseName)).getOrElse(-1)
    // Example: listeners [http, base] give baseIndex 1, so the fields bind to listener[1].
    // Listeners [http, admin] give -1, so the fields bind to a new listener[2]. No model gives
    // index 0.
    val listenerIndex = if (baseIndex >= 0) baseIndex else listeners.map(_.getListener.size).getOrElse(0)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.servers.server")) {
      j.base = "domain.servers.server"
      // The server menu is shown only for an existing server.
      if (!createMode) context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 0, "serverName" -> serverName))
      $_scalate_$_context << "<h2 class=\"title\">\n"
      // The heading is the localized create title in create mode, otherwise the server name.
      out(if (createMode) SpringTags.message("pageName.servers.server.create") else serverName)
      if (running) $_scalate_$_context << " <span class=\"status running\">RUNNING</span>"
      $_scalate_$_context << "\n</h2>\n"
      // The alert needs both a real cluster and an __InCluster message.
      if (cluster.isDefined && inCluster != null) {
        $_scalate_$_context << "<p class=\"alert\">"
        out(inCluster)
        $_scalate_$_context << "</p>\n"
      }
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons")
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // Outside create mode the name is not bound and is only printed.
        j.field(".name", noBinding = !createMode) {
          if (createMode) j.input()
          else out(serverName)
        }
        // The leading "" gives the node select an empty first choice.
        j.field(".node-name") { j.select(options = "" :: nodeNames) }
        j.field(".group") {
          // Group is free text; the datalist only suggests the existing group names.
          j.input(attributes = Map("list" -> "serverGroups"))
          $_scalate_$_context << "<datalist id=\"serverGroups\">"
          for (g <- groups) {
            $_scalate_$_context << "<option"
            $_scalate_$_context << attributes($_scalate_$_context, List(("value", g)))
            $_scalate_$_context << "/>"
          }
          $_scalate_$_context << "</datalist>\n"
        }
        // Added only when no listener matched, so an existing base listener is edited in place
        // rather than duplicated.
        if (baseIndex < 0) {
          // no base listener yet: this form adds it under the name "base"
          $_scalate_$_context << "<input"
          $_scalate_$_context << attributes($_scalate_$_context, List(("type", "hidden"), ("name", "listeners.base"), ("value", baseName)))
          $_scalate_$_context << "/>\n<input"
          // Names the new listener at listenerIndex, so the address and port fields below fill
          // that same entry.
          $_scalate_$_context << attributes($_scalate_$_context, List(("type", "hidden"), ("name", "listeners.listener[" + listenerIndex + "].name"), ("value", baseName)))
          $_scalate_$_context << "/>\n"
        }
        // Explicit path and messages are needed because the index is computed; the label keys do
        // not follow j.base.
        j.field(path = "listeners.listener[" + listenerIndex + "].listenAddress",
          label = "message:servers.server.listen-address.label", description = "message:servers.server.listen-address.description") { j.input() }
        j.field(path = "listeners.listener[" + listenerIndex + "].listenPort",
          label = "message:servers.server.listen-port.label", description = "message:servers.server.listen-port.description") { j.input() }
        // The message key and the bound property path are spelled differently, so both are given;
        // the same holds for the advanced fields.
        j.field(".jvm-config.jvm-option", path = "jvmConfig.jvmOption") { j.textarea(attributes = Map("rows" -> "4")) }
        $_scalate_$_context << "</div>\n"
      }
      j.layout("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".data-sources.data-source", path = "dataSources.dataSource") { j.selects(options = dataSources) }
        j.field(".custom-resource-refs.name", path = "customResourceRefs.name",
          label = "message:servers.server.custom-resource-refs.label") { j.selects(options = customResourceRefs) }
        j.field(".external-resource-refs.name", path = "externalResourceRefs.name",
          label = "message:servers.server.external-resource-refs.label") { j.selects(options = externalResourceRefs) }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$server_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$server_scaml.$_scalate_$render(context)
}
