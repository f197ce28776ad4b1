/*
 * Builds a server's web-connection pages. WebConnectionPage supplies the form frame used by the
 * per-kind pages and the server listener select. The list page here shows every configured
 * listener in a table. kindOf maps a listener's type to the URL segment of its page; that segment
 * drives the name link, the type column and the create buttons. Only WebtoB connector rows get
 * duplicate buttons, each opening a dialog whose form posts with _method put to that connector's
 * URI. Create buttons are drawn only while j.hasLock is true; row buttons are always drawn but
 * disabled without it.
 */
package scalate.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.tags.{Item, JeusTags => j, SpringTags, Table}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

/**
 * The frame of the four web-connection forms (http, tcp, tmax, webtob): the tab bar, a form posting
 * back to its URI and the name, then the kind's own fields.
 */
object WebConnectionPage {
  /**
   * Returns the page segment for a listener's type, e.g. an HttpListenerType gives http. Any other
   * subtype, and null (which matches no type pattern), gives null; callers treat that as a
   * listener without its own page.
   */
  def kindOf(row: CommonWebListenerType): String = row match {
    case _: HttpListenerType => "http"
    case _: TcpListenerType => "tcp"
    case _: WebtobConnectorType => "webtob"
    case _: TmaxConnectorType => "tmax"
    case _ => null
  }

  /**
   * fields and advanced are by-name blocks evaluated inside the basic and advanced layouts, within
   * their table divs. fields comes after the name row, so callers only write their own rows.
   */
  def form($_scalate_$_context: RenderContext, title: String, schema: String)(fields: => Unit)(advanced: => Unit): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Grouping is off so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // Read only outside create mode, for the fixed name.
    val model = $_scalate_$_context.attribute[CommonWebListenerType]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> title)) {
      // Set to the caller's schema before either block runs, so both blocks' dotted keys use the
      // same base.
      j.base = schema
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 0, "third" -> 3))
      $_scalate_$_context << "<form"
      // The request URI goes through value() and is concatenated into a string before becoming the
      // action attribute.
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons")
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".name") {
          if (createMode) {
            j.input()
          } else {
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getName))
            $_scalate_$_context << "\n"
          }
        }
        fields
        $_scalate_$_context << "</div>\n"
      }
      // The advanced layout is always drawn, whatever the kind passes.
      j.layout("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        advanced
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }

  /** The server listener a listener shares, chosen among the server's listeners (__serverListenerRef). */
  def serverListenerRef($_scalate_$_context: RenderContext): Unit = {
    // An absent __serverListenerRef list yields an empty list of choices.
    val refs = $_scalate_$_context.attributeOrElse[List[String]]("__serverListenerRef", Nil)
    j.field(".server-listener-ref") {
      // SpringTags.options receives refs together with the value currently bound to
      // serverListenerRef.
      j.select(options = SpringTags.options(refs, SpringTags.bind("serverListenerRef").getValue))
    }
  }
}

object $_scalate_$webconnections_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    // Read without a default; it fills {serverName} in every URI built on base.
    val serverName = $_scalate_$_context.attribute[String]("serverName")
    // A missing model gives an empty table rather than a failure.
    val model = $_scalate_$_context.attributeOrElse[List[CommonWebListenerType]]("model", Nil)
    val base = "/servers/{serverName}/engine/webengine/webconnections"

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.web-connections")) {
      j.base = "domain.servers.server.web-engine.web-connections"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 0, "third" -> 3))
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(j.message("message:pageName.server.web-connections")))
      $_scalate_$_context << "\n</h2>\n"
      // columns: name (link to its kind's page), kind, server listener, duplicate (WebtoB connectors), remove
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, model) {
        case 1 => Item("message:header.name") { (index, row: CommonWebListenerType) =>
          // Rows whose kind is null show the bare name without a link, since no per-kind page
          // exists for them.
          WebConnectionPage.kindOf(row) match {
            case null =>
              $_scalate_$_context << indent("", $_scalate_$_context.value(row.getName))
            case kind =>
              $_scalate_$_context << "<a"
              // For kind http the template becomes base/http/{name}, filled with the server and
              // row names.
              $_scalate_$_context << attributes($_scalate_$_context, List(("href", j.buildUri(base + "/" + kind + "/{name}", serverName, row.getName))))
              $_scalate_$_context << ">"
              $_scalate_$_context << indent("", $_scalate_$_context.value(row.getName))
              $_scalate_$_context << "</a>\n"
          }
        }
        case 2 => Item("message:header.type", "20%") { (index, row: CommonWebListenerType) =>
          // A row whose kind is null shows its class's simple name instead.
          $_scalate_$_context << indent("", $_scalate_$_context.value(Option(WebConnectionPage.kindOf(row)).getOrElse(row.getClass.getSimpleName)))
          $_scalate_$_context << "\n"
        }
        case 3 => Item("message:header.server-listener-ref", "25%") { (index, row: CommonWebListenerType) =>
          // A null server listener ref shows as an empty cell.
          $_scalate_$_context << indent("", $_scalate_$_context.value(Option(row.getServerListenerRef).getOrElse("")))
          $_scalate_$_context << "\n"
        }
        // The action column has no header label, a fixed 180px width and centered content.
        case 4 => Item(null, "180px", "center") { (index, row: CommonWebListenerType) =>
          // WebtoB rows get the two duplicate dialogs ahead of the remove button, aimed at
          // webtob/{targetName} with the row's name.
          if (row.isInstanceOf[WebtobConnectorType]) duplicateButtons($_scalate_$_context, j.buildUri(base + "/webtob/{targetName}", serverName, row.getName))
          // Removal posts to base/{name} without the kind segment, so one URI shape serves every
          // kind.
          j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> j.buildUri(base + "/{name}", serverName, row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
        }
      }))
      $_scalate_$_context << "\n"
      // Without the lock no create buttons appear at all.
      if (j.hasLock) {
        $_scalate_$_context << "<div class=\"buttonGroup\">\n"
        // One create button per kind in this fixed order, each posting to base/kind under the name
        // create.
        for (kind <- List("http", "tcp", "webtob", "tmax")) {
          j.render("formButton", Map("label" -> ("message:servers.server.webconnections." + kind), "action" -> j.buildUri(base + "/" + kind, serverName), "name" -> "create", "cssClass" -> "bt_add"))
        }
        $_scalate_$_context << "</div>\n"
      }
    }
  }

  /**
   * Two dialogs that copy a WebtoB connector: one with a network address (ipAddress, port), one with a
   * domain socket (ipcbaseport, home); the parameter present selects the controller's handler.
   */
  private def duplicateButtons($_scalate_$_context: RenderContext, uri: String): Unit = {
    // Each pair is a dialog label and the text inputs it shows; both dialogs begin with name and
    // registrationId.
    for ((label, fields) <- List(
      "message:servers.server.webconnections.duplicate.network" -> List("name", "registrationId", "ipAddress", "port"),
      "message:servers.server.webconnections.duplicate.domainsocket" -> List("name", "registrationId", "ipcbaseport", "home"))) {
      // The trigger button carries the connector URI and is disabled without the lock; the closure
      // writes the dialog body.
      j.dialogWithFunction("formButton", Map("label" -> label, "action" -> uri, "cssClass" -> "bt2", "btype" -> "button", "disabled" -> !j.hasLock)) { dialogId =>
        $_scalate_$_context << "<article>\n<h2 class=\"title\">\n"
        $_scalate_$_context << indent("", $_scalate_$_context.value(j.message(label)))
        $_scalate_$_context << "\n</h2>\n<form"
        $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", uri)))
        // The hidden _method field marks the post as a put.
        $_scalate_$_context << ">\n<input type=\"hidden\" name=\"_method\" value=\"put\"/>\n"
        j.layout("basic") {
          $_scalate_$_context << "<div class=\"table\">\n"
          for (field <- fields) {
            // noBinding is set because these inputs carry plain parameter names, not paths into
            // the model.
            j.field(label = "message:servers.server.webconnections.duplicate." + field, noBinding = true) {
              $_scalate_$_context << "<input"
              // Each input's name is the raw parameter name, e.g. ipAddress, and this name selects
              // the handler as described above.
              $_scalate_$_context << attributes($_scalate_$_context, List(("type", "text"), ("name", field)))
              $_scalate_$_context << "/>\n"
            }
          }
          $_scalate_$_context << "</div>\n"
        }
        $_scalate_$_context << "</form>\n</article>\n"
      }
    }
  }
}

/**
 * Template entry point that only forwards to the companion object's render.
 */
class $_scalate_$webconnections_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$webconnections_scaml.$_scalate_$render(context)
}
