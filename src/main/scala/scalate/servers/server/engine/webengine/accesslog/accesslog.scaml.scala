/*
 * Renders one server's web-engine access-log settings page inside the main layout. The page has a
 * POST form with basic and advanced fields, a table of the configured log handlers and, while the
 * user holds the lock, buttons that create new handlers. Inputs come from the render-context
 * attributes context, handlers and serverName. Output is written to the render context in
 * statement order, so the order of the statements is the order of the page's markup.
 */
package scalate.servers.server.engine.webengine.accesslog

import jeus.tool.webadmin.tags._
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate._
import org.fusesource.scalate.support._

object $_scalate_$accesslog_scaml {
  def $_scalate_$render($_scalate_$_context:RenderContext) {
    import JeusTags._
    // This servlet render context supplies requestUri, buildUri and hasLock through the import
    // below. The attribute is read with no default.
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping on the shared number format, so numbers written through the context
    // have no thousands separators.
    context.numberFormat.setGroupingUsed(false)
    // If the handlers attribute is missing, the list is empty and the table gets no rows.
    val handlers = $_scalate_$_context.attributeOrElse[List[CommonHandlerType]]("handlers", Nil)
    val serverName = $_scalate_$_context.attribute[java.lang.String]("serverName")
    import context._
    // Everything in this block is the page body placed inside the main layout, whose title is
    // given as a message key.
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.access-log")) {
    // JeusTags.base is shared mutable state on the tag object. It is set here before the field,
    // title and table calls below, and each handler page in this package sets its own value.
    _root_.jeus.tool.webadmin.tags.JeusTags.base = "domain.servers.server.web-engine.access-log"
    context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2,"second" -> 0,"third" -> 4))
    $_scalate_$_context << "<form"
    // The form posts back to the current request URI, so saving targets the same address that
    // served the page.
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method","post"),("action",""+$_scalate_$_context.value(requestUri,false)+"")))
    $_scalate_$_context << ">\n"
    _root_.jeus.tool.webadmin.tags.JeusTags.render("fieldIcons")
    // The button bar is rendered twice: above the fields here, and again after the line bar at the
    // end of the form.
    _root_.jeus.tool.webadmin.tags.JeusTags.render("buttons")
    _root_.jeus.tool.webadmin.tags.JeusTags.layout("basic") {
    $_scalate_$_context << "<div class=\"table\">\n"
    _root_.jeus.tool.webadmin.tags.JeusTags.field(".enable") {
        _root_.jeus.tool.webadmin.tags.JeusTags.checkbox()
    }
    _root_.jeus.tool.webadmin.tags.JeusTags.field(".format") {
        _root_.jeus.tool.webadmin.tags.JeusTags.input()
    }
    _root_.jeus.tool.webadmin.tags.JeusTags.field(".exclude-ext") {
        _root_.jeus.tool.webadmin.tags.JeusTags.input()
    }
    _root_.jeus.tool.webadmin.tags.JeusTags.field(".enable-host-name-lookup") {
        _root_.jeus.tool.webadmin.tags.JeusTags.checkbox()
    }
    $_scalate_$_context << "</div>\n"
    }
    _root_.jeus.tool.webadmin.tags.JeusTags.layout("advanced") {
    $_scalate_$_context << "<div class=\"table\">\n"
    _root_.jeus.tool.webadmin.tags.JeusTags.field(".filter-class") {
        _root_.jeus.tool.webadmin.tags.JeusTags.input()
    }
    _root_.jeus.tool.webadmin.tags.JeusTags.field(".formatter-class") {
        _root_.jeus.tool.webadmin.tags.JeusTags.input()
    }
    $_scalate_$_context << "</div>\n"
    }
    $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
    _root_.jeus.tool.webadmin.tags.JeusTags.render("buttons")
    $_scalate_$_context << "</form>\n"
    $_scalate_$_context << "<h2 class=\"title\">\n"
    // title receives the current base explicitly along with the message key.
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(title("message:pageName.server.handlers", base)))
    $_scalate_$_context << "\n</h2>\n"
    // columns: name, type, level, remove button
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.render(null, handlers, customRow = null) {
			// Columns are chosen by index 1 to 4: a name link, the type, the level, and a remove
			// button whose header is null.
			case 1 => Item("message:header.name") {
				(index, row) =>
				// Each handler kind links to its own edit path. The match covers only these four
				// types, so a row of any other type raises a MatchError.
				val urlBase = row match {
                	case fH:FileHandlerType => "/servers/{server}/engine/webengine/accesslog/filehandler/{name}"
                	case sH:SmtpHandlerType => "/servers/{server}/engine/webengine/accesslog/smtphandler/{name}"
                	case soH:SocketHandlerType => "/servers/{server}/engine/webengine/accesslog/sockethandler/{name}"
                	case uH:UserHandlerType => "/servers/{server}/engine/webengine/accesslog/userhandler/{name}"
                }
            	// serverName and the handler's name are passed for the {server} and {name}
            	// placeholders of the chosen path.
            	val url = buildUri(urlBase, serverName, row.getName)
                $_scalate_$_context << "<a"
                $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href",""+$_scalate_$_context.value(url,false)+"")))
                $_scalate_$_context << ">"
                $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getName))
                $_scalate_$_context << "</a>\n"
			}
			// Writes a lowercase kind label, using the same four-way match as the name column.
			case 2 => Item("message:header.type", "30%") {
                (index, row) =>
                row match {
                    case fH:FileHandlerType => $_scalate_$_context << "file\n"
                    case sH:SmtpHandlerType => $_scalate_$_context << "smtp\n"
                    case soH:SocketHandlerType => $_scalate_$_context << "socket\n"
                    case uH:UserHandlerType => $_scalate_$_context << "user\n"
                }
            }
			case 3 => Item("message:header.level", "30%") {
                (index, row) =>
                $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getLevel))
                $_scalate_$_context << "\n"
            }
            // The remove button sends a delete to the access-log path for this handler's name and
            // is disabled whenever hasLock is false.
            case 4 => Item(null, "90px", "center") {
                (index, row) =>
                    val url = buildUri("/servers/{server}/engine/webengine/accesslog/{name}", serverName, row.getName)
                    _root_.jeus.tool.webadmin.tags.JeusTags.render("formButton", Map("label" -> "message:common.button.remove", "action" -> url,"method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !hasLock))
            }
        }))
    $_scalate_$_context << "\n"
    // Without the lock, the whole create section is left out.
    if (hasLock) {
    $_scalate_$_context << "<div class=\"buttonGroup\">\n"
    // Makes one create button per handler kind, pairing a message key with a sub-path appended to
    // the access-log path, e.g. "/smtphandler" gives ".../accesslog/smtphandler".
    for ((label, subUrl) <- List("message:servers.server.log.filehandler" -> "/filehandler", "message:servers.server.log.smtphandler" -> "/smtphandler", "message:servers.server.log.sockethandler" -> "/sockethandler", "message:servers.server.log.userhandler" -> "/userhandler")) {
        val url = buildUri("/servers/{server}/engine/webengine/accesslog" + subUrl, serverName)
        _root_.jeus.tool.webadmin.tags.JeusTags.render("formButton", Map("label" -> label, "action" -> url, "name" -> "create", "cssClass" -> "bt_handler"))
    }
    $_scalate_$_context << "</div>\n"
    }
    }

    }
}

class $_scalate_$accesslog_scaml extends Template {
  /**
   * Delegates to the object's render method, which keeps no per-instance state.
   */
  def render(context: RenderContext) = $_scalate_$accesslog_scaml.$_scalate_$render(context)    
}
