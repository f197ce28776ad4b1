/*
 * Holds the shared logging page pieces and the system-logger edit page that uses them.
 * LoggingPage.form writes the logger form: name, use-parent-handlers, and the advanced filter and
 * formatter classes. LoggingPage.handlers writes the handler table and the create buttons, with
 * every URI derived from a caller-supplied template and its ids. The system-logger page always
 * renders the form, and renders the handler list only once the logger exists. The Template class
 * forwards to that page's render function.
 */
package scalate.servers.server.basic

import jeus.tool.webadmin.tags.{Item, JeusTags => j, Table}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

/**
 * The logger form and handler list shared by the system-logger page and the user-logger page.
 * uri (filled with ids) is the logger's page, under which live the handlers' pages ({kind}handler/{name})
 * and the DELETE handler/{name}.
 */
object LoggingPage {
  /**
   * nameInput chooses an editable name or model text; addition is passed unchanged to both button
   * bars, so they stay alike.
   */
  def form($_scalate_$_context: RenderContext, nameInput: Boolean, addition: List[String]): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Required even in create mode; the name is read from it only when nameInput is false.
    val model = $_scalate_$_context.attribute[SystemLoggingType]("model")
    $_scalate_$_context << "<form"
    $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
    $_scalate_$_context << ">\n"
    j.render("createMode")
    j.render("fieldIcons")
    j.render("buttons", Map("addition" -> addition))
    j.layout("basic") {
      $_scalate_$_context << "<div class=\"table\">\n"
      j.field(".name") {
        if (nameInput) {
          j.input()
        } else {
          $_scalate_$_context << indent("", $_scalate_$_context.value(model.getName))
          $_scalate_$_context << "\n"
        }
      }
      j.field(".use-parent-handlers") {
        j.checkbox()
      }
      $_scalate_$_context << "</div>\n"
    }
    j.layout("advanced") {
      $_scalate_$_context << "<div class=\"table\">\n"
      j.field(".filter-class") {
        j.input()
      }
      j.field(".formatter-class") {
        j.input()
      }
      $_scalate_$_context << "</div>\n"
    }
    $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
    j.render("buttons", Map("addition" -> addition))
    $_scalate_$_context << "</form>\n"
  }

  /**
   * Ids fill the placeholders of uri in order, with the handler name appended last. Example: ids
   * (s1, log1) and a file handler h1 link to /servers/s1/systemlogging/log1/filehandler/h1 and
   * delete via .../log1/handler/h1.
   */
  def handlers($_scalate_$_context: RenderContext, uri: String, ids: Seq[Any]): Unit = {
    val handlers = $_scalate_$_context.attributeOrElse[List[CommonHandlerType]]("handlers", Nil)
    // Maps the handler's class to its URL segment and type-column text; a handler of any other
    // class matches no case and raises MatchError.
    def kind(row: CommonHandlerType) = row match {
      case _: FileHandlerType => "file"
      case _: SmtpHandlerType => "smtp"
      case _: SocketHandlerType => "socket"
      case _: UserHandlerType => "user"
    }
    $_scalate_$_context << "<h2 class=\"title\">\n"
    $_scalate_$_context << indent("", $_scalate_$_context.value(j.message("message:pageName.server.handlers")))
    $_scalate_$_context << "\n</h2>\n"
    // columns: name, type, level, remove button
    $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, handlers) {
      case 1 => Item("message:header.name") { (index, row: CommonHandlerType) =>
        $_scalate_$_context << "<a"
        // The link path is uri + "/" + kind + "handler/{name}", so each handler kind has its own
        // page.
        $_scalate_$_context << attributes($_scalate_$_context, List(("href", j.buildUri(uri + "/" + kind(row) + "handler/{name}", (ids :+ row.getName): _*))))
        $_scalate_$_context << ">"
        $_scalate_$_context << indent("", $_scalate_$_context.value(row.getName))
        $_scalate_$_context << "</a>\n"
      }
      case 2 => Item("message:header.type", "30%") { (index, row: CommonHandlerType) =>
        // The kind word is written directly, without value or indent.
        $_scalate_$_context << kind(row) + "\n"
      }
      case 3 => Item("message:header.level", "30%") { (index, row: CommonHandlerType) =>
        $_scalate_$_context << indent("", $_scalate_$_context.value(row.getLevel))
        $_scalate_$_context << "\n"
      }
      case 4 => Item(null, "90px", "center") { (index, row: CommonHandlerType) =>
        // Removal goes through the kind-free path, one for all handler kinds.
        j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> j.buildUri(uri + "/handler/{name}", (ids :+ row.getName): _*), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
      }
    }))
    $_scalate_$_context << "\n"
    // Create buttons appear only with the lock, whereas remove buttons are shown disabled without
    // it.
    if (j.hasLock) {
      $_scalate_$_context << "<div class=\"buttonGroup\">\n"
      // One create button per handler kind, each posting "create" to uri + "/" + kind + "handler"
      // with the same ids.
      for (kind <- List("file", "smtp", "socket", "user")) {
        j.render("formButton", Map("label" -> ("message:servers.server.log." + kind + "handler"), "action" -> j.buildUri(uri + "/" + kind + "handler", ids: _*), "name" -> "create", "cssClass" -> "bt_handler"))
      }
      $_scalate_$_context << "</div>\n"
    }
  }
}

object $_scalate_$systemloggingEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val serverName = $_scalate_$_context.attribute[String]("serverName")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.system-logging")) {
      j.base = "domain.servers.server.system-logging"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 5))
      // In create mode the name is editable; no extra buttons are added.
      LoggingPage.form($_scalate_$_context, nameInput = createMode, addition = Nil)
      // A logger's handlers are added once it exists.
      if (!createMode) {
        // Read only after creation, since it completes the ids that fill both placeholders of the
        // handler URIs.
        val systemlogname = $_scalate_$_context.attribute[String]("systemlogname")
        LoggingPage.handlers($_scalate_$_context, "/servers/{serverName}/systemlogging/{systemlogname}", Seq(serverName, systemlogname))
      }
    }
  }
}

class $_scalate_$systemloggingEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$systemloggingEdit_scaml.$_scalate_$render(context)
}
