/*
 * Renders the create-or-edit form for one message-bridge connection inside the main layout, and
 * the form posts back to the page's own URI. The createMode flag is false unless it is set, and it
 * decides whether the name is an input or fixed text taken from the model. Every other setting is
 * always an editable control.
 */
package scalate.resource.messagebridge

import jeus.tool.webadmin.tags.JeusTags._
import jeus.tool.webadmin.tags._
import scala.collection.JavaConversions._

object $_scalate_$bridgeconnection_scaml {
def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
// Grouping is turned off so numbers print as 1000 rather than 1,000.
context.numberFormat.setGroupingUsed(false)
val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.BridgeConnectionType]("model")
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.connection"))) {
base = "domain.resources.message-bridge.bridge-connections.connection"
$_scalate_$_context << "<form"
// The action is the current request URI, so a submit goes back to the address that served the
// form.
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List("method" -> "post", "action" -> ("" + $_scalate_$_context.value(context.requestUri, false) + "")))
$_scalate_$_context << ">\n"
render("createMode")
render("fieldIcons")
render("buttons")
layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
field(".name") {
// An existing connection's name is not editable here; it is an input only while creating.
if (createMode) {
input()
}
else {
$_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getName))
$_scalate_$_context << "\n"
}
}
field(".classpath") {
input()
}
field(".jndi-provider-url") {
input()
}
field(".jndi-initial-context-factory") {
input()
}
field(".connection-factory") {
input()
}
field(".xa-support") {
checkbox()
}
field(".username") {
input()
}
field(".password") {
password()
}
$_scalate_$_context << "</div>\n"
}
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
render("buttons")
$_scalate_$_context << "</form>\n"
}
}
}

class $_scalate_$bridgeconnection_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext) = {
    $_scalate_$bridgeconnection_scaml.$_scalate_$render(context)
  }
}
