/*
 * Writes the body of the JMS destination and durable-subscription monitoring pages through small
 * helpers that render HTML into the current render context. destinations and durables each draw
 * the model tables. They then branch on the first element of the detail triple to show either
 * detail tables or a message panel. The message panel, shared through messages, has a search form
 * prefilled from request parameters and a second form that acts on the checked messages. picker
 * draws the accordian used to choose a target and wraps a single body.
 */
package scalate.monitoring.jms.destinations

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.{Item, JeusTags => j, SpringTags, Tabular}
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.support.RenderHelper._

/**
 * The body shared by the JMS destination and durable subscription monitoring pages (server and cluster variants):
 * the list of the chosen target, then the detail or message panel of `detail`.
 */
object JmsMonitoringPage {
  /**
   * Declared as a def, so each call fetches the render context current on the calling thread
   * instead of caching one.
   */
  private def ctx = RenderContext()
  private def out(s: Any) = ctx << s.toString
  /**
   * Writes a value through the context's value formatting, indented in the same way as the other
   * templates.
   */
  private def text(s: Any) = out(indent("", ctx.value(s)))
  private def msg(code: String) = SpringTags.message(code)

  /** A picker of `names` linking to `baseUri/{name}`, the selected one holding `body`. */
  def picker(names: List[String], selected: String, baseUri: String)(body: => Unit): Unit = {
    out("<div class=\"accordian\">\n")
    for (name <- names) {
      // Only an entry equal to selected gets the "on" class and the body; if selected matches no
      // name, no body is drawn.
      val on = name == selected
      out("<h3"); attributes(ctx, List(("class", "accordianTitle"), ("class", if (on) "on" else null))); out("><a")
      attributes(ctx, List(("href", j.buildUri(baseUri + "/{name}", name)))); out(">")
      text(name)
      out("</a></h3>\n")
      // body is passed by name, so it runs here only for a selected entry, and once for each name
      // that matches.
      if (on) { out("<div class=\"accordianBody\">\n"); body; out("</div>\n") }
    }
    out("</div>\n")
  }

  private def form(action: String, multipart: Boolean = false)(body: => Unit): Unit = {
    out("<form"); attributes(ctx, List(("method", "post"), ("action", action),
      ("enctype", if (multipart) "multipart/form-data" else null))); out(">\n")
    body
    out("</form>\n")
  }

  private def field(label: String, name: String, value: String): Unit = {
    out("<label>"); text(label); out(" <input"); attributes(ctx, List(("type", "text"), ("name", name), ("value", value))); out("/></label>\n")
  }

  /**
   * Request parameters are reachable only through a servlet context; any other context yields null
   * for every search field.
   */
  private def param(name: String): String = ctx match {
    case s: org.fusesource.scalate.servlet.ServletRenderContext => s.request.getParameter(name)
    case _ => null
  }

  /**
   * Destinations of one server or cluster: `targetName` is "server" or "cluster".
   */
  def destinations(targetName: String, target: String): Unit = {
    val model = ctx.attributeOrElse[List[TabularData]]("model", null)
    val detail = ctx.attributeOrElse[(String, String, List[TabularData])]("detail", null)
    // Every destination URI below is built from this template with targetName, target and the
    // destination name taken from row(0).
    val base = "/monitoring/jms/destinations/{targetName}/{target}/{dest}"
    if (model != null) model.foreach { data =>
      text(Tabular.render(null, data)({
        case (0, names) => Item[List[Any]](names(0)) { (i: Int, row: List[Any]) =>
          out("<a"); attributes(ctx, List(("href", j.buildUri(base, targetName, target, row(0))))); out(">"); text(row(0)); out("</a>")
        }
        case (20, _) => Item[List[Any]]("message:header.command", "380px", "center") { (i: Int, row: List[Any]) =>
          // Column 4 holds the produce state and column 5 the consume state; "SUSPENDED" offers
          // resume and any other value offers suspend. For example, row(4) "SUSPENDED" with any
          // other row(5) gives buttons for .../resume/produce and .../suspend/consume.
          for ((what, state) <- List(("produce", row(4)), ("consume", row(5)))) {
            val action = if (state == "SUSPENDED") "resume" else "suspend"
            j.render("formButton", Map("label" -> s"message:monitoring.jms.destinations.button.$action.$what", "method" -> "post",
              "cssClass" -> "bt2", "action" -> j.buildUri(base + "/" + action + "/" + what, targetName, target, row(0))))
          }
          j.render("formButton", Map("label" -> "message:monitoring.jms.messages", "cssClass" -> "bt2",
            "action" -> j.buildUri(base + "/messages/1/20", targetName, target, row(0))))
        }
      }))
    }
    // A null detail matches only the wildcard case, so nothing is drawn below the list.
    detail match {
      case ("detail", dest, data) =>
        out("<h3 class=\"title\">"); text(dest); out("</h3>\n")
        data.foreach(d => text(Tabular.render(null, d)()))
      case ("message", dest, data) =>
        val destUri = j.buildUri(base, targetName, target, dest)
        // Move targets come from the destinations attribute minus the current destination. When
        // that leaves nothing, they fall back to the first column of the first model table, again
        // minus the current one. For example, with no attribute, rows Q1 and Q2, and current Q1,
        // the list is [Q2].
        messages(dest, destUri, data, ctx.attributeOrElse[List[String]]("destinations", Nil).filter(_ != dest) match {
          case Nil => model.headOption.toList.flatMap(d => scala.collection.JavaConversions.asScalaBuffer(d.getRows).map(_.get(0).toString)).filter(_ != dest)
          case names => names
        })
        out("<h3 class=\"title\">"); text(msg("monitoring.jms.messages.import")); out("</h3>\n")
        // The import form is multipart because it uploads a file in the path field; a browser
        // sends overwrite only when its box is checked.
        form(destUri + "/messages/import", multipart = true) {
          out("<input type=\"file\" name=\"path\"/>\n<label><input type=\"checkbox\" name=\"overwrite\" value=\"true\"/> ")
          text(msg("monitoring.jms.messages.overwrite"))
          out("</label>\n<button type=\"submit\" class=\"bt2\">"); text(msg("monitoring.jms.messages.import")); out("</button>\n")
        }
      case _ =>
    }
  }

  /** Durable subscriptions of one server or cluster. */
  def durables(targetName: String, target: String): Unit = {
    val model = ctx.attributeOrElse[List[TabularData]]("model", null)
    val detail = ctx.attributeOrElse[(String, String, List[TabularData])]("detail", null)
    // Subscriptions are addressed by both name and client id, each taken from its row.
    val base = "/monitoring/jms/durable/{targetName}/{target}/{sub}/{clientId}"
    if (model != null) model.foreach { data =>
      text(Tabular.render(null, data)({
        case (0, names) => Item[List[Any]](names(0)) { (i: Int, row: List[Any]) =>
          // Row links go straight to the subscription's messages page, using row(0) as the name
          // and row(1) as the client id.
          out("<a"); attributes(ctx, List(("href", j.buildUri(base + "/messages/1/20", targetName, target, row(0), row(1))))); out(">")
          text(row(0)); out("</a>")
        }
      }))
    }
    detail match {
      case ("message", sub, data) =>
        // A missing clientId attribute leaves an empty segment in the subscription URI.
        val clientId = ctx.attributeOrElse[String]("clientId", "")
        // Unlike destinations, durables passes the destinations attribute on as the move list
        // without filtering it and without a fallback.
        messages(sub, j.buildUri(base, targetName, target, sub, clientId), data, ctx.attributeOrElse[List[String]]("destinations", Nil))
      case _ =>
    }
  }

  /** The search form, then the message table with its remove / move / export buttons. */
  private def messages(name: String, uri: String, data: List[TabularData], moveTargets: List[String]): Unit = {
    // The page size is read from the size attribute as text, "20" when it is unset. It fills the
    // search field and the hidden field of the action form.
    val size = Option(ctx.attributeOrElse[String]("size", null)).getOrElse("20")
    out("<h3 class=\"title\">"); text(name); out("</h3>\n")
    // Both forms post to the same messages URI; the search fields echo the submitted values, so
    // the last search stays visible.
    form(uri + "/messages") {
      field(msg("monitoring.jms.messages.selector"), "selector", param("selector"))
      field(msg("monitoring.jms.messages.id"), "id", param("id"))
      field(msg("header.type"), "type", param("type"))
      field(msg("monitoring.jms.messages.from"), "from", param("from"))
      field(msg("monitoring.jms.messages.to"), "to", param("to"))
      field(msg("monitoring.jms.messages.size"), "size", size)
      out("<button type=\"submit\" class=\"bt2\">"); text(msg("monitoring.jms.messages.search")); out("</button>\n")
    }
    form(uri + "/messages") {
      // The hidden size keeps the current page size on remove, export and move submissions.
      out("<input"); attributes(ctx, List(("type", "hidden"), ("name", "size"), ("value", size))); out("/>\n")
      data.foreach { d =>
        text(Tabular.render(null, d)({
          // The -1 case supplies a checkbox cell for each row, whose value is the message id from
          // row(0), submitted as selectedMessages.
          case (-1, _) => Item[List[Any]]("", "30px", "center") { (i: Int, row: List[Any]) =>
            out("<input"); attributes(ctx, List(("type", "checkbox"), ("name", "selectedMessages"), ("value", row(0).toString))); out("/>")
          }
          case (0, names) => Item[List[Any]](names(0)) { (i: Int, row: List[Any]) =>
            // Each message id passes through Utils.buildUri for the {id} segment before being
            // appended to the messages URI.
            out("<a"); attributes(ctx, List(("href", uri + "/messages/" + jeus.tool.webadmin.Utils.buildUri("{id}", row(0))))); out(">")
            text(row(0)); out("</a>")
          }
        }))
      }
      out("<label><input type=\"checkbox\" name=\"all\" value=\"true\"/> "); text(msg("monitoring.jms.messages.all")); out("</label>\n")
      // The three submit buttons share one form and are told apart by their name; the all checkbox
      // and the chosen target are sent with whichever button is pressed.
      out("<button type=\"submit\" class=\"bt2\" name=\"remove\" value=\"remove\">"); text(msg("common.button.remove")); out("</button>\n")
      out("<button type=\"submit\" class=\"bt2\" name=\"export\" value=\"export\">"); text(msg("monitoring.jms.messages.export")); out("</button>\n")
      out("<select name=\"target\">")
      moveTargets.foreach { t => out("<option"); attributes(ctx, List(("value", t))); out(">"); text(t); out("</option>") }
      out("</select>\n<button type=\"submit\" class=\"bt2\" name=\"move\" value=\"move\">"); text(msg("monitoring.jms.messages.move")); out("</button>\n")
    }
  }
}
