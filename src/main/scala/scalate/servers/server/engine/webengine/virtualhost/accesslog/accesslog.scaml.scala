/*
 * Renders the access-log settings page for one virtual host of a server. It reads the servlet
 * render context, the handler list, the server name and the virtual host name from render
 * attributes. Inside the main layout it draws a post form with basic and advanced field groups,
 * then a table of the configured handlers. When hasLock holds, it adds one create button per
 * handler kind. The class is the template entry point and forwards each render call to the
 * companion object's render method, which does all the work.
 */
package scalate.servers.server.engine.webengine.virtualhost.accesslog

import _root_.jeus.tool.webadmin.tags.JeusTags._
import _root_.jeus.xml.binding.jeusDD._

class $_scalate_$accesslog_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    _root_.scalate.servers.server.engine.webengine.virtualhost.accesslog.$_scalate_$accesslog_scaml.$_scalate_$render(context)
  }
}

object $_scalate_$accesslog_scaml {
  import _root_.jeus.tool.webadmin.tags.{Item, Table}
  import _root_.org.fusesource.scalate.support.RenderHelper.{indent, attributes}

  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    var _context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers written through this context print as, for example,
    // 12345 rather than 12,345.
    _context.numberFormat.setGroupingUsed(false)
    // A missing handlers attribute falls back to Nil, so the table renders with no rows. The
    // server and virtual host names have no such default.
    val handlers = $_scalate_$_context.attributeOrElse[List[CommonHandlerType]]("handlers", Nil)
    val serverName = $_scalate_$_context.attribute[String]("serverName")
    val virtualHostName = $_scalate_$_context.attribute[String]("virtualHostName")
    _context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.server.access-log"))) {
    {
     // Set before the fields and the title call below; the title call at the handlers heading is
     // passed this value explicitly.
     base = "domain.servers.server.web-engine.virtual-host.access-log"
     // Uses the same menu arguments as the four handler pages in this package.
     _context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2,"second" -> 0,"third" -> 2,"fourth" -> 1))
     $_scalate_$_context << ("<form")
     // The form posts back to the URI of the current request.
     $_scalate_$_context << attributes($_scalate_$_context, List(("method","post"),("action",("" + $_scalate_$_context.value((_context.requestUri), false) + ""))))
     $_scalate_$_context << (">\n")
     render("fieldIcons")
     // Buttons are drawn both above the field groups and again below them after the line bar.
     render("buttons")
     layout("basic") {
     {
      $_scalate_$_context << ("<div class=\"table\">\n")
      field(".enable") {
      {
       checkbox()
      }
      }
      field(".format") {
      {
       input()
      }
      }
      field(".exclude-ext") {
      {
       input()
      }
      }
      field(".enable-host-name-lookup") {
      {
       checkbox()
      }
      }
      $_scalate_$_context << ("</div>\n")
     }
     }
     layout("advanced") {
     {
      $_scalate_$_context << ("<div class=\"table\">\n")
      field(".filter-class") {
      {
       input()
      }
      }
      field(".formatter-class") {
      {
       input()
      }
      }
      $_scalate_$_context << ("</div>\n")
     }
     }
     $_scalate_$_context << ("<div class=\"lineBar\"></div>\n")
     render("buttons")
     $_scalate_$_context << ("</form>\n<h2 class=\"title\">\n")
     $_scalate_$_context << indent("", $_scalate_$_context.value((title("message:pageName.server.handlers", base))))
     $_scalate_$_context << ("\n</h2>\n")
     // Columns are chosen by number, 1 to 4. Each case returns an Item holding a header message
     // key, an optional width and alignment, and a cell function called with the row index and the
     // handler.
     $_scalate_$_context << indent("", $_scalate_$_context.value((Table.render(null,handlers){
     case 1 => Item("message:header.name"){(index:Int, row:CommonHandlerType) => {
      // Only the four handler subtypes are matched, and any other CommonHandlerType raises a
      // MatchError. The chosen pattern differs only in the handler-kind path segment.
      val urlBase = row match {
        case _:FileHandlerType => "/servers/{server}/engine/webengine/virtualhost/{virtualHostName}/accesslog/filehandler/{name}"
        case _:SmtpHandlerType => "/servers/{server}/engine/webengine/virtualhost/{virtualHostName}/accesslog/smtphandler/{name}"
        case _:SocketHandlerType => "/servers/{server}/engine/webengine/virtualhost/{virtualHostName}/accesslog/sockethandler/{name}"
        case _:UserHandlerType => "/servers/{server}/engine/webengine/virtualhost/{virtualHostName}/accesslog/userhandler/{name}"
      }
      // The server name, virtual host name and handler name are passed for the {server},
      // {virtualHostName} and {name} slots of the chosen pattern.
      val url = buildUri(urlBase, serverName, virtualHostName, row.getName)
      $_scalate_$_context << ("<a")
      $_scalate_$_context << attributes($_scalate_$_context, List(("href",("" + $_scalate_$_context.value((url), false) + ""))))
      $_scalate_$_context << (">")
      $_scalate_$_context << indent("", $_scalate_$_context.value((row.getName)))
      $_scalate_$_context << ("</a>\n")
     }
     }
     // Prints a fixed lowercase kind word per subtype rather than a message key.
     case 2 => Item("message:header.type", "30%"){(index:Int, row:CommonHandlerType) => {
      row match {
        case _:FileHandlerType => {
        $_scalate_$_context << ("file\n")
      }
        case _:SmtpHandlerType => {
        $_scalate_$_context << ("smtp\n")
      }
        case _:SocketHandlerType => {
        $_scalate_$_context << ("socket\n")
      }
        case _:UserHandlerType => {
        $_scalate_$_context << ("user\n")
      }
      }
     }
     }
     case 3 => Item("message:header.level", "30%"){(index:Int, row:CommonHandlerType) => {
      $_scalate_$_context << indent("", $_scalate_$_context.value((row.getLevel)))
      $_scalate_$_context << ("\n")
     }
     }
     case 4 => Item(null, "90px", "center"){(index:Int, row:CommonHandlerType) => {
      // Unlike the name link, this URL has no handler-kind segment. The button sends the delete
      // method and is disabled when hasLock is false.
      val url = buildUri("/servers/{server}/engine/webengine/virtualhost/{virtualHostName}/accesslog/{name}", serverName, virtualHostName, row.getName)
      render("formButton", Map("label" -> ("message:common.button.remove"),"action" -> (url),"method" -> "delete","cssClass" -> "bt_del","disabled" -> (!hasLock)))
     }
     }
     })))
     $_scalate_$_context << ("\n")
     // Create buttons appear only while hasLock holds; without it the page shows the table alone.
     if(hasLock) {
     {
      $_scalate_$_context << ("<div class=\"buttonGroup\">\n")
      // Four label and path-suffix pairs yield four buttons in this order: file, smtp, socket and
      // user handler.
      for ( (label, subUrl) <- ("message:servers.server.log.filehandler", "/filehandler")::("message:servers.server.log.smtphandler", "/smtphandler")::("message:servers.server.log.sockethandler", "/sockethandler")::("message:servers.server.log.userhandler", "/userhandler")::Nil) {
      {
       // Only the server and virtual host names are passed, because the concatenated pattern, such
       // as ".../accesslog/smtphandler", has no {name} slot.
       val url = buildUri("/servers/{server}/engine/webengine/virtualhost/{virtualHostName}/accesslog" + subUrl, serverName, virtualHostName)
       render("formButton", Map("label" -> (label),"action" -> (url),"name"  -> "create","cssClass" -> "bt_handler"))
      }
      }
      $_scalate_$_context << ("</div>\n")
     }
     }
    }
    }
  }
}
