/*
 * Builds the server list page in one pass. It reads the server wrappers, the runtime flag and the
 * node names from the render context. It takes a grouping key from the @current bean's
 * serverGroupType and splits the servers into groups ordered by that key. Each group becomes its
 * own sortable table, whose rows carry a selection box, status columns, four dialog buttons
 * (start, stop, duplicate, duplicate several) and a remove button; small local helpers write the
 * inputs and dialog forms. The bulk form comes last, yet the row boxes rendered earlier join it
 * through formId.
 */
package scalate.servers

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.controller.servers.ServerTypeWrapper
import jeus.tool.webadmin.tags.{DialogOption, Head, Item, SpringTags, Table, JeusTags => j}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * The server list: status, node, group, cluster and pid of every configured server, grouped as the
 * user chose (POST ?changeGroup), start/stop and duplicate dialogs per server, and one form that
 * starts, stops or deletes the servers ticked in the tables (its boxes name the form by id).
 */
object $_scalate_$servers_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    // The servlet context the caller stored under "context"; it supplies the layout, the number
    // format and the URIs built with context.uri.
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Numbers written through out appear without thousands separators.
    context.numberFormat.setGroupingUsed(false)
    // An absent model yields no tables and, through model.isEmpty, disables the bulk buttons.
    val model = $_scalate_$_context.attributeOrElse[List[ServerTypeWrapper]]("model", Nil)
    // When true, the start, stop and both duplicate buttons are disabled, along with the bulk
    // start and stop buttons.
    val isRuntime = $_scalate_$_context.attributeOrElse[Boolean]("isRuntime", false)
    val nodeNames = $_scalate_$_context.attributeOrElse[List[String]]("__nodeNames", Nil)
    // One dialog option value is shared by every dialog on the page.
    val dialogOption = DialogOption(false)
    // Id of the bulk form; the row checkboxes, written before that form and outside it, name it in
    // their HTML form attribute so they are submitted with it.
    val formId = "serversForm"
    // Unlike the raw << writes, out formats its value through context.value before writing it; it
    // is used for text and message values.
    def out(s: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(s))
    def msg(code: String) = SpringTags.message(code)

    // A labelled field with noBinding = true; the dialog inputs inside it are written by hand
    // below.
    def field(label: String)(body: => Unit) = j.field(label = label, noBinding = true)(body)
    def input(name: String, value: String = null) {
      $_scalate_$_context << "<input"
      $_scalate_$_context << attributes($_scalate_$_context, List(("type", "text"), ("name", name), ("value", value)))
      $_scalate_$_context << "/>\n"
    }
    def checkbox(name: String) {
      $_scalate_$_context << "<input"
      // Posts "true" only when ticked; an unticked box sends nothing, as HTML forms do.
      $_scalate_$_context << attributes($_scalate_$_context, List(("type", "checkbox"), ("name", name), ("value", "true")))
      $_scalate_$_context << "/>\n"
    }
    def nodeSelect(name: String) {
      $_scalate_$_context << "<select"
      $_scalate_$_context << attributes($_scalate_$_context, List(("name", name)))
      // Empty first option, so the node is posted as an empty string unless one is chosen.
      $_scalate_$_context << "><option value=\"\"></option>"
      for (node <- nodeNames) {
        $_scalate_$_context << "<option"
        $_scalate_$_context << attributes($_scalate_$_context, List(("value", node)))
        $_scalate_$_context << ">"
        out(node)
        $_scalate_$_context << "</option>"
      }
      $_scalate_$_context << "</select>\n"
    }
    // Every dialog form is sent as POST. When method is non-null, a hidden _method field carries
    // the intended verb, e.g. "put" for the duplicate dialogs; start and stop pass null and stay
    // plain POSTs.
    def dialogForm(title: String, action: String, method: String)(body: => Unit) {
      $_scalate_$_context << "<article>\n<h2 class=\"title\">"
      out(msg(title))
      $_scalate_$_context << "</h2>\n<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", action)))
      $_scalate_$_context << ">\n"
      if (method != null) {
        $_scalate_$_context << "<input"
        $_scalate_$_context << attributes($_scalate_$_context, List(("type", "hidden"), ("name", "_method"), ("value", method)))
        $_scalate_$_context << "/>\n"
      }
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        body
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "</form>\n</article>\n"
    }

    // A blank or missing serverGroupType falls back to "none", and surrounding spaces are trimmed,
    // e.g. " node " becomes "node".
    val groupType = Option(SpringTags.eval[Current]("@current").serverGroupType).map(_.trim).filter(_.nonEmpty).getOrElse("none")
    val groupOf: ServerTypeWrapper => String = groupType match {
      case "node" => _.nodeName
      case "group" => _.group
      case "cluster" => _.cluster
      // Any other value, including "none", maps every server to null, which the grouping below
      // turns into one group keyed by the empty string.
      case _ => _ => null
    }
    // Null keys become "" and groups are sorted by key, so servers with no node, group or cluster
    // come first; e.g. keys "g2", null, "g1" give groups "", "g1", "g2".
    val groups = model.groupBy(w => Option(groupOf(w)).getOrElse("")).toList.sortBy(_._1)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.servers.servers", "description" -> "message:servers.servers.description")) {
      j.base = "domain.servers"
      $_scalate_$_context << "<h2 class=\"title\">\n"
      out(j.title("message:pageName.servers.servers", j.base))
      $_scalate_$_context << "\n</h2>\n"

      // how the list is grouped
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.uri("/servers")), ("class", "groupType")))
      // The hidden changeGroup field tells this POST to /servers apart from the bulk form's POST
      // to the same URI.
      $_scalate_$_context << ">\n<input type=\"hidden\" name=\"changeGroup\" value=\"changeGroup\"/>\n<label>"
      out(msg("servers.servers.groupType.label"))
      $_scalate_$_context << " <select name=\"groupType\">"
      for (g <- List("none", "node", "group", "cluster")) {
        $_scalate_$_context << "<option"
        // Marks the option matching the current groupType as selected; an unrecognised stored
        // value leaves none marked.
        $_scalate_$_context << attributes($_scalate_$_context, List(("value", g), ("selected", g == groupType)))
        $_scalate_$_context << ">"
        out(msg("servers.servers.groupType." + g))
        $_scalate_$_context << "</option>"
      }
      $_scalate_$_context << "</select></label>\n<button type=\"submit\" class=\"bt2\">"
      out(msg("servers.servers.button.group"))
      $_scalate_$_context << "</button>\n</form>\n"

      // groupIndex gives each table a distinct id, servers_0, servers_1 and so on, which its
      // check-all header targets.
      for (((group, rows), groupIndex) <- groups.zipWithIndex) {
        // No heading when groupType is "none"; otherwise an empty key is shown with the group.none
        // message.
        if (groupType != "none") {
          $_scalate_$_context << "<h3 class=\"group\">"
          out(if (group.isEmpty) msg("servers.servers.group.none") else group)
          $_scalate_$_context << "</h3>\n"
        }
        // Rows are sorted by server name; column numbers start at 0 for the checkbox column.
        out(Table.sortable("servers_" + groupIndex, rows, sortBy = { (r: ServerTypeWrapper) => r.name }) {
          case 0 => Item("40px", List("center"), Head.checkall("#servers_" + groupIndex, "servers")) { (index, row: ServerTypeWrapper) =>
            $_scalate_$_context << "<input"
            $_scalate_$_context << attributes($_scalate_$_context, List(("type", "checkbox"), ("name", "servers"), ("value", row.name), ("form", formId)))
            $_scalate_$_context << "/>\n"
          }
          case 1 => Item("message:header.name") { (index, row: ServerTypeWrapper) =>
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", j.buildUri("/servers/{serverName}", row.name))))
            $_scalate_$_context << ">"
            out(row.name)
            $_scalate_$_context << "</a>"
            if (row.adminServer) $_scalate_$_context << " (*)"
            $_scalate_$_context << "\n"
          }
          case 2 => Item("message:header.status", "110px", "center") { (index, row: ServerTypeWrapper) =>
            out(Option(row.status).getOrElse("-"))
          }
          case 3 => Item("message:header.node") { (index, row: ServerTypeWrapper) => out(Option(row.nodeName).getOrElse("-")) }
          case 4 => Item("message:header.group") { (index, row: ServerTypeWrapper) => out(Option(row.group).getOrElse("-")) }
          case 5 => Item("message:header.cluster") { (index, row: ServerTypeWrapper) => out(Option(row.cluster).getOrElse("-")) }
          case 6 => Item("message:header.pid", "80px", "center") { (index, row: ServerTypeWrapper) => out(Option(row.pid).getOrElse("-")) }
          case 7 => Item("message:header.command", "300px", "center") { (index, row: ServerTypeWrapper) =>
            val name = row.name
            // A server counts as up when it has a status other than "SHUTDOWN". "RUNNING" is up,
            // so Start is disabled and Stop enabled; a null status counts as down, giving the
            // reverse.
            val up = row.status != null && row.status != "SHUTDOWN"
            val uri = j.buildUri("/servers/{serverName}", name)
            // Start and Stop are also disabled when j.hasLockAndNoAutoLock is true or the page is
            // in runtime mode.
            j.dialogWithFunction("formButton", Map("label" -> "message:common.button.start", "action" -> (uri + "/start"), "cssClass" -> "bt2",
              "disabled" -> (j.hasLockAndNoAutoLock || up || isRuntime))) { dialogId =>
              // Posts to the server's /start URI with the name as a hidden field, plus the force
              // and standby boxes.
              dialogForm("common.title.start", uri + "/start", null) {
                field("message:common.name.label") {
                  out(name)
                  $_scalate_$_context << "<input"
                  $_scalate_$_context << attributes($_scalate_$_context, List(("type", "hidden"), ("name", "name"), ("value", name)))
                  $_scalate_$_context << "/>\n"
                }
                field("message:common.force.label") { checkbox("force") }
                field("message:clusters.startcluster.standby.label") { checkbox("standby") }
              }
            }(dialogOption)
            j.dialogWithFunction("formButton", Map("label" -> "message:common.button.stop", "action" -> (uri + "/stop"), "cssClass" -> "bt2",
              "disabled" -> (j.hasLockAndNoAutoLock || !up || isRuntime))) { dialogId =>
              // Posts to /stop with the name, a free-text timeout and the force and graceful
              // boxes.
              dialogForm("common.title.stop", uri + "/stop", null) {
                field("message:common.name.label") {
                  out(name)
                  $_scalate_$_context << "<input"
                  $_scalate_$_context << attributes($_scalate_$_context, List(("type", "hidden"), ("name", "name"), ("value", name)))
                  $_scalate_$_context << "/>\n"
                }
                field("message:common.timeout.label") { input("timeout") }
                field("message:common.force.label") { checkbox("force") }
                field("message:common.graceful.label") { checkbox("graceful") }
              }
            }(dialogOption)
            j.dialogWithFunction("formButton", Map("label" -> "message:common.button.duplicate", "action" -> uri, "cssClass" -> "bt2",
              "disabled" -> (!j.hasLock || isRuntime))) { dialogId =>
              // Duplicates this server through a PUT, sent via _method, to the server's URI with
              // the new name, node, address and port.
              dialogForm("servers.servers.duplicate.title", uri, "put") {
                field("message:servers.servers.duplicate.name.label") { input("name") }
                field("message:servers.servers.duplicate.node.label") { nodeSelect("node") }
                field("message:servers.servers.duplicate.address.label") { input("address") }
                field("message:servers.servers.duplicate.port.label") { input("port") }
              }
            }(dialogOption)
            // The multiple-duplicate dialog prefills baseName with this server's name, startNum
            // and numberOfServer with 1 and step with 0; all are editable before sending.
            j.dialogWithFunction("formButton", Map("label" -> "message:servers.servers.button.duplicateMulti", "action" -> uri, "cssClass" -> "bt2",
              "disabled" -> (!j.hasLock || isRuntime))) { dialogId =>
              dialogForm("servers.servers.duplicateMulti.title", uri, "put") {
                field("message:servers.servers.duplicate.baseName.label") { input("baseName", name) }
                field("message:servers.servers.duplicate.startNum.label") { input("startNum", "1") }
                field("message:servers.servers.duplicate.numberOfServer.label") { input("numberOfServer", "1") }
                field("message:servers.servers.duplicate.step.label") { input("step", "0") }
                field("message:servers.servers.duplicate.node.label") { nodeSelect("node") }
              }
            }(dialogOption)
          }
          case 8 => Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create",
              "disabled" -> !j.hasLock, "action" -> j.buildUri("/servers")))
          })) { (index, row: ServerTypeWrapper) =>
            // Remove is disabled for the admin server as well as without the lock, and passes
            // confirm = true.
            j.render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del",
              "disabled" -> (!j.hasLock || row.adminServer), "action" -> j.buildUri("/servers/{serverName}", row.name), "confirm" -> true))
          }
        })
        $_scalate_$_context << "\n"
      }

      // the ticked servers: start, stop or delete them
      $_scalate_$_context << "<form"
      // Bulk form: the checkboxes in every table above post their server names with it, alongside
      // the option fields below.
      $_scalate_$_context << attributes($_scalate_$_context, List(("id", formId), ("method", "post"), ("action", context.uri("/servers")), ("class", "selection")))
      $_scalate_$_context << ">\n"
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field("message:common.force.label") { checkbox("force") }
        field("message:clusters.startcluster.standby.label") { checkbox("standby") }
        field("message:clusters.startcluster.sequential.label") { checkbox("seq") }
        field("message:common.timeout.label") { input("timeout") }
        field("message:common.graceful.label") { checkbox("graceful") }
        $_scalate_$_context << "</div>\n"
      }
      // Start and stop share one flag, disabled when j.hasLockAndNoAutoLock, isRuntime or an empty
      // model holds.
      val controlDisabled = j.hasLockAndNoAutoLock || isRuntime || model.isEmpty
      $_scalate_$_context << "<div class=\"buttons\">\n<button"
      // Only the clicked submit button's name and value are posted, so start=start or stop=stop
      // tells the server which action to run.
      $_scalate_$_context << attributes($_scalate_$_context, List(("type", "submit"), ("class", "bt2"), ("name", "start"), ("value", "start"), ("disabled", controlDisabled)))
      $_scalate_$_context << ">"
      out(msg("servers.servers.button.startSelected"))
      $_scalate_$_context << "</button>\n<button"
      $_scalate_$_context << attributes($_scalate_$_context, List(("type", "submit"), ("class", "bt2"), ("name", "stop"), ("value", "stop"), ("disabled", controlDisabled)))
      $_scalate_$_context << ">"
      out(msg("servers.servers.button.stopSelected"))
      $_scalate_$_context << "</button>\n<button"
      // Delete sends _method=delete from the clicked button itself. It needs only the lock and a
      // non-empty list, not the runtime check, and carries the common.confirm message as
      // data-confirm.
      $_scalate_$_context << attributes($_scalate_$_context, List(("type", "submit"), ("class", "bt2"), ("name", "_method"), ("value", "delete"),
        ("disabled", !j.hasLock || model.isEmpty), ("data-confirm", msg("common.confirm"))))
      $_scalate_$_context << ">"
      out(msg("servers.servers.button.deleteSelected"))
      $_scalate_$_context << "</button>\n</div>\n</form>\n"
    }
  }
}

class $_scalate_$servers_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$servers_scaml.$_scalate_$render(context)
}
