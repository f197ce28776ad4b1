/*
 * Renders the HTTP listener form through WebConnectionPage.form. The basic block is the server
 * listener select; the advanced block has textareas for allowed servers and compression MIME
 * types, one per line.
 */
package scalate.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.RenderContext

object $_scalate_$http_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit =
    // Both blocks are by-name and run only when form reaches its basic and advanced sections.
    WebConnectionPage.form($_scalate_$_context, "message:pageName.server.web-connections.http", "domain.servers.server.web-engine.web-connections.http-listener") {
      WebConnectionPage.serverListenerRef($_scalate_$_context)
    } {
      j.field(".allowed-server", example = "message:common.ex.one_per_line") { j.textarea() }
      j.field(".compression.mime-type", example = "message:common.ex.one_per_line") { j.textarea() }
    }
}

class $_scalate_$http_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$http_scaml.$_scalate_$render(context)
}
