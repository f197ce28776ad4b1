/*
 * Renders a server's user-logging page inside the main layout and server menu. The form and the
 * handler list are delegated to LoggingPage.
 */
package scalate.servers.server.basic

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext

object $_scalate_$userlogging_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Grouping is off so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    // createMode defaults to false; only outside create mode does the form get the delete action
    // and the handler list follow it.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // Read without a default; it fills the {serverName} slot of the handlers URI.
    val serverName = $_scalate_$_context.attribute[String]("serverName")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.user-logging")) {
      j.base = "domain.servers.server.user-logging"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 6))
      // One user logger per server, so its (required) name stays editable; "delete" (POST ?delete) resets it.
      LoggingPage.form($_scalate_$_context, nameInput = true, addition = if (createMode) Nil else List("delete"))
      if (!createMode) {
        LoggingPage.handlers($_scalate_$_context, "/servers/{serverName}/userlogging", Seq(serverName))
      }
    }
  }
}

class $_scalate_$userlogging_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$userlogging_scaml.$_scalate_$render(context)
}
