/*
 * Renders the file-handler settings page inside the main layout, titled by a message key. It sets
 * base to the file-handler configuration path, then renders the server menu and the shared
 * file-handler form in that order. The class hands rendering to the object.
 */
package scalate.servers.server.basic.systemlogging

import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.Template
import org.fusesource.scalate.servlet.ServletRenderContext
import jeus.tool.webadmin.tags.JeusTags._

object $_scalate_$filehandler_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext) = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Disables digit grouping so numbers print as 1234, not 1,234.
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.log.filehandler")) {
      base = "domain.servers.server.system-logging.handler.file-handler"
      
      // Uses the same menu position (first 0, second 5) as the other system-logging handler pages.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 5))
      context.render("/WEB-INF/scalate/common/filehandler.scaml")
    }
  }
}

class $_scalate_$filehandler_scaml extends Template {
  override def render(context: RenderContext) = {
    $_scalate_$filehandler_scaml.$_scalate_$render(context)
  }
}
