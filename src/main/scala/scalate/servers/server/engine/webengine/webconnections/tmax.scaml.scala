/*
 * Renders the Tmax connector form through WebConnectionPage.form. The basic block has address,
 * port and dispatcher config class, with no server listener select; the advanced block has backup
 * address, backup port and XA resource class.
 */
package scalate.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.RenderContext

object $_scalate_$tmax_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit =
    WebConnectionPage.form($_scalate_$_context, "message:pageName.server.web-connections.tmax", "domain.servers.server.web-engine.web-connections.tmax-connector") {
      j.field(".tmax-address") { j.input() }
      j.field(".port") { j.input() }
      j.field(".dispatcher-config-class") { j.input() }
    } {
      j.field(".tmax-backup-address") { j.input() }
      j.field(".tmax-backup-port") { j.input() }
      j.field(".xaresource-class") { j.input() }
    }
}

class $_scalate_$tmax_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$tmax_scaml.$_scalate_$render(context)
}
