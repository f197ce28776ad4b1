/*
 * Renders the message-bridge overview: a small form for the base directory, then sortable tables
 * of bridge connections and bridge entries. Each table links every row by name to its edit page
 * and gives each row a remove button. The header of its last column holds an add button. Both
 * kinds of button are disabled whenever hasLock is false. The two lists default to empty, so a
 * missing attribute yields an empty table instead of an error.
 */
package scalate.resource.messagebridge

import jeus.tool.webadmin.tags.JeusTags._
import jeus.tool.webadmin.tags._
import scala.collection.JavaConversions._

object $_scalate_$messagebridge_scaml {
def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
context.numberFormat.setGroupingUsed(false)
val bridgeconnection = $_scalate_$_context.attributeOrElse[List[jeus.xml.binding.jeusDD.BridgeConnectionType]]("bridgeconnection", Nil)
val bridgeentry = $_scalate_$_context.attributeOrElse[List[jeus.xml.binding.jeusDD.BridgeEntryType]]("bridgeentry", Nil)
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.message-bridge"))) {
base = "domain.resources.message-bridge"
$_scalate_$_context << "<h2 class=\"title\">\n"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.message-bridge", base)))
$_scalate_$_context << "\n</h2>\n<form"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List("method" -> "post", "action" -> ("" + $_scalate_$_context.value(context.requestUri, false) + "")))
$_scalate_$_context << ">\n"
render("fieldIcons")
render("buttons")
layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
field(".basedir") {
input()
}
$_scalate_$_context << "</div>\n"
}
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
render("buttons")
$_scalate_$_context << "<h2 class=\"title\">\n"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("pageName.resources.message-connections")))
// The form ends after the second heading, so the tables written below are not part of its post.
$_scalate_$_context << "\n</h2>\n</form>\n"
// Rows are sorted by getName, and each case number selects the Item for one column: name (30%
// wide), classpath, and the action column.
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(Table.sortable(null, bridgeconnection, sortBy = { (r: jeus.xml.binding.jeusDD.BridgeConnectionType) => r.getName }) {
case 1 => Item("message:header.name", "30%") { (index: Int, row: jeus.xml.binding.jeusDD.BridgeConnectionType) =>
/**
 * The {name} placeholder is filled from the row, so a connection named c1 links to
 * /resource/messagebridge/bridgeconnection/c1.
 */
val url = JeusTags.buildUri("/resource/messagebridge/bridgeconnection/{name}", row.getName)
$_scalate_$_context << "<a"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List("href" -> ("" + $_scalate_$_context.value(url, false) + "")))
$_scalate_$_context << ">"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getName))
$_scalate_$_context << "</a>\n"
}
case 2 => Item("message:header.classpath") { (index: Int, row: jeus.xml.binding.jeusDD.BridgeConnectionType) =>
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getClasspath))
$_scalate_$_context << "\n"
}
// The action column is 90px wide. Its header carries the add button, which targets the collection
// URI with no name, while each row's remove button sends method delete to that row's own URI.
case 3 => Item("90px", Head { () =>
val url = JeusTags.buildUri("/resource/messagebridge/bridgeconnection")
// disabled is the negation of hasLock, so without the lock the add button is shown but cannot be
// used.
render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!hasLock), "action" -> (url)))
}) { (index: Int, row: jeus.xml.binding.jeusDD.BridgeConnectionType) =>
val url = JeusTags.buildUri("/resource/messagebridge/bridgeconnection/{name}", row.getName)
render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!hasLock), "action" -> (url)))
}
}))
$_scalate_$_context << "\n<h2 class=\"title\">\n"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.message-entries", base)))
$_scalate_$_context << "\n</h2>\n"
// Entries get four columns, all sorted by name: a linked name, the message selector, the timeout,
// and the same add/remove action column.
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(Table.sortable(null, bridgeentry, sortBy = { (r: jeus.xml.binding.jeusDD.BridgeEntryType) => r.getName }) {
case 1 => Item("message:header.name", "30%") { (index: Int, row: jeus.xml.binding.jeusDD.BridgeEntryType) =>
val url = JeusTags.buildUri("/resource/messagebridge/bridgeentry/{name}", row.getName)
$_scalate_$_context << "<a"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List("href" -> ("" + $_scalate_$_context.value(url, false) + "")))
$_scalate_$_context << ">"
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getName))
$_scalate_$_context << "</a>\n"
}
case 2 => Item("message:header.message-selector", "30%") { (index: Int, row: jeus.xml.binding.jeusDD.BridgeEntryType) =>
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getMessageSelector))
$_scalate_$_context << "\n"
}
case 3 => Item("message:header.timeout") { (index: Int, row: jeus.xml.binding.jeusDD.BridgeEntryType) =>
// The timeout is printed as stored, without the unit label that the entry form shows.
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getTimeout))
$_scalate_$_context << "\n"
}
case 4 => Item("90px", Head { () =>
val url = JeusTags.buildUri("/resource/messagebridge/bridgeentry")
render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!hasLock), "action" -> (url)))
}) { (index: Int, row: jeus.xml.binding.jeusDD.BridgeEntryType) =>
val url = JeusTags.buildUri("/resource/messagebridge/bridgeentry/{name}", row.getName)
// The remove button follows the same pattern as for connections, pointed at the entry URI built
// from the row's name.
render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!hasLock), "action" -> (url)))
}
}))
$_scalate_$_context << "\n"
}
}
}

/**
 * Template entry point that hands rendering to the companion object's render method with the same
 * context.
 */
class $_scalate_$messagebridge_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext) = {
    $_scalate_$messagebridge_scaml.$_scalate_$render(context)
  }
}
