/*
 * Renders the clusters page as HTML by appending markup to the Scalate render context inside the
 * main layout. It reads the cluster rows from the "model" attribute and the runtime flag from
 * "isRuntime", writes a title, and then builds a sortable table. Each row has a name link, a
 * server list, a running flag, a command cell and a remove button. The command cell opens start
 * and stop dialogs that post forms to the cluster's URI, and it also has confirm buttons for
 * resume and suspend. Whether each button is enabled depends on the lock state from JeusTags, the
 * row's running flag and isRuntime.
 */
package scalate.clusters

import org.fusesource.scalate.support._
import jeus.tool.webadmin.controller.clusters.ClusterTypeWrapper
import jeus.tool.webadmin.tags._

/**
 * Singleton that holds the rendering logic; the template class at the bottom delegates to it.
 */
object $_scalate_$clusters_scaml {
  /**
   * Writes the whole page through the << operator on the passed context, in the order the blocks
   * below appear; nothing is returned.
   */
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext) {
    // The servlet-specific context, fetched under the "context" attribute, supplies both the
    // number format and the layout call.
    val _context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Disables digit grouping so numbers are written plainly, e.g. 12345 rather than 12,345.
    _context.numberFormat.setGroupingUsed(false)
    // Fetched with attribute rather than attributeOrElse, so unlike model and isRuntime it has no
    // fallback value.
    val serverInfos = $_scalate_$_context.attribute[_root_.scala.List[Any]]("serverInfos")
    // Falls back to Nil when absent, so the table renders with no rows instead of failing.
    val model = $_scalate_$_context.attributeOrElse[_root_.scala.List[_root_.jeus.tool.webadmin.controller.clusters.ClusterTypeWrapper]]("model", Nil)
    // Defaults to false, so when the attribute is missing this flag alone never disables the
    // command buttons.
    val isRuntime = $_scalate_$_context.attributeOrElse[_root_.scala.Boolean]("isRuntime", false)

    // A single DialogOption instance, passed through the second argument list of both the start
    // and stop dialogs in every row.
    val dialogOption = DialogOption(false)

;    _context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title"->"message:pageName.clusters.clusters")) {

      // Assigned on the shared JeusTags object before any tag is rendered, and passed explicitly
      // to title just below.
      JeusTags.base = "domain.clusters"

;      $_scalate_$_context << "<h2 class=\"title\">\n"
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.clusters.clusters", JeusTags.base)))
;      $_scalate_$_context << "\n</h2>\n"
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.sortable(null, model, sortBy = {(r: ClusterTypeWrapper) => r.name}){
      // The block maps column numbers 1 to 5 to Item definitions, and rows are sorted by name;
      // column 1 links each name to the URI built from "/clusters/{name}" with that row's name.
      case 1 =>     Item("message:header.name") {
            (index, row:ClusterTypeWrapper) => {
;      val url = JeusTags.buildUri("/clusters/{name}", row.name)
;      $_scalate_$_context << "<a"
;      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
;      $_scalate_$_context << ">"
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.name))
;      $_scalate_$_context << "</a>\n"
;    }
;        }
;      case 2 =>     Item("message:header.servers", "200px") {
            (index, row:ClusterTypeWrapper) => {
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.servers.mkString(",")))
;      $_scalate_$_context << "\n"
;    }
;        }
;      case 3 =>     Item("message:header.running", "100px", "center") {
            (index, row:ClusterTypeWrapper) => {
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.running))
;      $_scalate_$_context << "\n"
;    }
;        }
;      case 4 =>     Item("message:header.command", "230px", "center") {
            (index, row:ClusterTypeWrapper) => {
              // The start dialog posts the name as a hidden field plus the unchecked force,
              // standby and seq checkboxes; the stop dialog posts timeout, force and graceful
              // under a choiceGroup made unique by newID, and its force and graceful boxes are
              // pre-checked with clicks suppressed.
              val name = row.name
              // Read once per row and shared by all four command buttons; start is disabled when
              // running is true, and stop, resume and suspend when it is false. Each is also
              // disabled by hasLockAndNoAutoLock or isRuntime; e.g. running=true with both false
              // enables everything except start.
              val running = row.running
              // The same URI serves as the action for all four commands, which the server tells
              // apart by the posted name: start, stop, resume or suspend.
              val uri = JeusTags.buildUri("/clusters/{name}", name)
;      JeusTags.dialogWithFunction("formButton", Map("label"->"message:common.button.start", "action"->uri, "name"->"start", "cssClass"->"bt2", "disabled"->(JeusTags.hasLockAndNoAutoLock || running || isRuntime))) { dialogId =>
;      $_scalate_$_context << "<article>\n<h2 class=\"title\">\n"
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.title.start")))
;      $_scalate_$_context << "\n</h2>\n<form"
;      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(uri, false) + "")))
;      $_scalate_$_context << ">\n<div class=\"hidden\"></div>\n<input type=\"hidden\" name=\"start\" value=\"start\"/>\n"
;      JeusTags.layout("basic"){
;      $_scalate_$_context << "<div class=\"table\">\n"
;      JeusTags.field(label="message:common.name.label", description="message:clusters.startcluster.name.description"){
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
;      $_scalate_$_context << "\n<input"
;      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "hidden"), ("name", "name"), ("value", "" + $_scalate_$_context.value(name, false) + "")))
;      $_scalate_$_context << "/>\n"
;    }
;      JeusTags.field(label="message:common.force.label", description="message:clusters.startcluster.force.description"){
;      $_scalate_$_context << "<input type=\"checkbox\" name=\"force\"/>\n"
;    }
;      JeusTags.field(label="message:clusters.startcluster.standby.label", description="message:clusters.startcluster.standby.description"){
;      $_scalate_$_context << "<input type=\"checkbox\" name=\"standby\"/>\n"
;    }
;      JeusTags.field(label="message:clusters.startcluster.sequential.label", description="message:clusters.startcluster.sequential.description"){
;      $_scalate_$_context << "<input type=\"checkbox\" name=\"seq\"/>\n"
;    }
;      $_scalate_$_context << "</div>\n"
;    }
;      $_scalate_$_context << "</form>\n</article>\n"
;    }(dialogOption)
;      JeusTags.dialogWithFunction("formButton", Map("label"->"message:common.button.stop", "action"->uri, "name"->"stop", "cssClass"->"bt2", "disabled"->(JeusTags.hasLockAndNoAutoLock || !running || isRuntime))) { dialogId =>
;      $_scalate_$_context << "<article>\n<h2 class=\"title\">\n"
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.title.stop")))
;      $_scalate_$_context << "\n</h2>\n<form"
;      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(uri, false) + "")))
;      $_scalate_$_context << ">\n<div class=\"hidden\"></div>\n<input type=\"hidden\" name=\"stop\" value=\"stop\"/>\n"
;      JeusTags.layout("basic"){
;      $_scalate_$_context << "<div class=\"table\">\n"
;      JeusTags.field(label="message:common.name.label", description="message:clusters.stopcluster.name.description"){
;      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
;      $_scalate_$_context << "\n<input"
;      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "hidden"), ("name", "name"), ("value", "" + $_scalate_$_context.value(name, false) + "")))
;      $_scalate_$_context << "/>\n"
;    }
;      val choiceGroup = "stop-optionGroup_" + JeusTags.newID
;      JeusTags.field(path="timeout", label="message:common.timeout.label", description="message:clusters.stopcluster.timeout.description", noBinding=true, attributes=Map("front"->"choice", "choiceGroup"->choiceGroup, "choiceDisabled"->false, "checked"->false)){
;      $_scalate_$_context << "<input type=\"text\" name=\"timeout\"/>\n"
;    }
;      JeusTags.field(path="force", label="message:common.force.label", description="message:clusters.stopcluster.force.description", noBinding=true, attributes=Map("front"->"choice", "choiceGroup"->choiceGroup, "choiceDisabled"->false, "checked"->false)){
;      $_scalate_$_context << "<input type=\"checkbox\" name=\"force\" value=\"true\" checked=\"checked\" onclick=\"return false;\"/>\n"
;    }
;      JeusTags.field(path="graceful", label="message:common.graceful.label", description="message:clusters.stopcluster.graceful.description", noBinding=true, attributes=Map("front"->"choice", "choiceGroup"->choiceGroup, "choiceDisabled"->false, "checked"->false)){
;      $_scalate_$_context << "<input type=\"checkbox\" name=\"graceful\" value=\"true\" checked=\"checked\" onclick=\"return false;\"/>\n"
;    }
;      $_scalate_$_context << "</div>\n"
;    }
;      $_scalate_$_context << "</form>\n</article>\n"
;    }(dialogOption)
;      JeusTags.render("formButton", Map("cssClass"->"bt2", "label"->"message:clusters.clusters.button.resume", "method"->"post", "disabled"->(JeusTags.hasLockAndNoAutoLock || !running|| isRuntime), "name"->"resume", "action"->uri, "confirm"->true))
;      JeusTags.render("formButton", Map("cssClass"->"bt2", "method"->"post", "label"->"message:clusters.clusters.button.suspend", "disabled"->(JeusTags.hasLockAndNoAutoLock || !running|| isRuntime), "name"->"suspend", "action"->uri, "confirm"->true))
;    }
        }
;      case 5 =>     Item("90px", List("center"), Head(() => {
              // The header of column 5 holds the add button, which posts "create" to the
              // collection URI and is disabled whenever hasLock is false.
              val url = JeusTags.buildUri("/clusters")
;      JeusTags.render("formButton", Map("label"->"message:common.button.add", "cssClass"->"button bt_add", "name"->"create", "disabled"->(!JeusTags.hasLock), "action"->url))
;    })) {
            (index, row:ClusterTypeWrapper) => {
              // The per-row remove button uses method "delete" against the cluster's own URI and
              // depends only on hasLock, not on running or isRuntime.
              val url = JeusTags.buildUri("/clusters/{name}", row.name)
;      JeusTags.render("formButton", Map("label"->"message:common.button.remove", "method"->"delete", "cssClass"->"button bt_del", "disabled"->(!JeusTags.hasLock), "action"->url))
;    }
        }
;    }))
;      $_scalate_$_context << "\n"
;    }

  }
}

/**
 * The Template subclass that Scalate instantiates; its render forwards the context unchanged to
 * the singleton above.
 */
class $_scalate_$clusters_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$clusters_scaml.$_scalate_$render(context)
}
