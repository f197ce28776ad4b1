/*
 * Renders the page for a virtual host's access-log file handler, inside the main layout titled by
 * the file-handler message key. It sets base to the file-handler settings path and draws the
 * server menu with the access-log page's arguments. It then renders the shared common file-handler
 * template, and the class forwards each render call to the object.
 */
package scalate.servers.server.engine.webengine.virtualhost.accesslog

import _root_.jeus.tool.webadmin.tags.JeusTags._

class $_scalate_$filehandler_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    _root_.scalate.servers.server.engine.webengine.virtualhost.accesslog.$_scalate_$filehandler_scaml.$_scalate_$render(context)
  }
}

object $_scalate_$filehandler_scaml {

  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    var _context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    _context.numberFormat.setGroupingUsed(false)
    _context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.server.log.filehandler"))) {
    {
     base = "domain.servers.server.web-engine.virtual-host.access-log.handler.file-handler"
     _context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2,"second" -> 0,"third" -> 2,"fourth" -> 1))
     _context.render("/WEB-INF/scalate/common/filehandler.scaml")
    }
    }
  }
}
