/*
 * Renders the create-or-edit form for one message-bridge entry: a name, a selector and a timeout,
 * then a source group and a target group that each hold a connection name, a destination and a
 * type. It posts back to the current request URI. createMode is false when absent; it makes the
 * name editable only for a new entry and otherwise prints the model's name.
 */
package scalate.resource.messagebridge

import jeus.tool.webadmin.tags.JeusTags._
import jeus.tool.webadmin.tags._
import scala.collection.JavaConversions._

object $_scalate_$bridgeentry_scaml {
def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
context.numberFormat.setGroupingUsed(false)
val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.BridgeEntryType]("model")
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.bridge"))) {
base = "domain.resources.message-bridge.bridges.bridge"
$_scalate_$_context << "<form"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List("method" -> "post", "action" -> ("" + $_scalate_$_context.value(context.requestUri, false) + "")))
$_scalate_$_context << ">\n"
render("createMode")
render("fieldIcons")
// Buttons appear both above the fields and again after the line bar at the bottom.
render("buttons")
layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
field(".name") {
if (createMode) {
input()
}
else {
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getName))
$_scalate_$_context << "\n"
}
}
field(".message-selector") {
input()
}
field(".timeout") {
input()
// The timeout is entered as a bare number, and the span after the input shows its unit from the
// common.ms message key.
$_scalate_$_context << "<span class=\"unit\">"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms")))
$_scalate_$_context << "</span>\n"
}
$_scalate_$_context << "</div>\n"
group(".source") {
$_scalate_$_context << "<div class=\"table\">\n"
field(".connection-name") {
input()
}
field(".destination") {
input()
}
field(".type") {
select()
}
$_scalate_$_context << "</div>\n"
}
// Source and target use identical field keys, so the group key is the only difference between the
// two blocks.
group(".target") {
$_scalate_$_context << "<div class=\"table\">\n"
field(".connection-name") {
input()
}
field(".destination") {
input()
}
field(".type") {
select()
}
$_scalate_$_context << "</div>\n"
}
}
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
render("buttons")
$_scalate_$_context << "</form>\n"
}
}
}

class $_scalate_$bridgeentry_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext) = {
    $_scalate_$bridgeentry_scaml.$_scalate_$render(context)
  }
}
