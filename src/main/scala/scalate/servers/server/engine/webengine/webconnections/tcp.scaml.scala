/*
 * Renders the TCP listener form through WebConnectionPage.form. The basic block has the server
 * listener select and a dispatcher config class; the advanced block has the allowed-server
 * textarea.
 */
package scalate.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.RenderContext

object $_scalate_$tcp_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit =
    WebConnectionPage.form($_scalate_$_context, "message:pageName.server.web-connections.tcp", "domain.servers.server.web-engine.web-connections.tcp-listener") {
      WebConnectionPage.serverListenerRef($_scalate_$_context)
      // Written after the listener select, inside the basic table div that form opens.
      j.field(".dispatcher-config-class") { j.input() }
    } {
      j.field(".allowed-server", example = "message:common.ex.one_per_line") { j.textarea() }
    }
}

class $_scalate_$tcp_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$tcp_scaml.$_scalate_$render(context)
}
