/*
 * Renders the socket-handler page for a server's web-engine access log inside the main layout. It
 * sets the JeusTags base to the socket-handler key, draws the server menu, and then hands the page
 * body to the common socket-handler template.
 */
package scalate.servers.server.engine.webengine.accesslog

import org.fusesource.scalate._

object $_scalate_$sockethandler_scaml {
  def $_scalate_$render($_scalate_$_context:RenderContext) {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.log.sockethandler")) {
    // Set before the menu and common template render, so any tags they use see this key rather
    // than a value left by an earlier page.
    _root_.jeus.tool.webadmin.tags.JeusTags.base = "domain.servers.server.web-engine.access-log.handler.socket-handler"
    context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2,"second" -> 0,"third" -> 4))
    context.render("/WEB-INF/scalate/common/sockethandler.scaml")
    }

    }
}

class $_scalate_$sockethandler_scaml extends Template {
  def render(context: RenderContext) = $_scalate_$sockethandler_scaml.$_scalate_$render(context)
}
