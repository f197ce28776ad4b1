/*
 * Renders a server web connector's edit form by handing WebConnectionPage.form a title key, a
 * binding base and two blocks of fields. The first block carries the registration id and two
 * address groups that form one choice, network address or domain socket; the second carries the
 * NIO switch and the compression MIME types, one per line.
 */
package scalate.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.RenderContext

object $_scalate_$webtob_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit =
    WebConnectionPage.form($_scalate_$_context, "message:pageName.server.web-connections.webtob", "domain.servers.server.web-engine.web-connections.webtob-connector") {
      j.field(".registration-id") { j.input() }
      // Closes the enclosing div so the two address groups, each with its own table, sit outside
      // it; the `<div class="table">` written at the end of this block reopens one so the
      // surrounding markup still balances.
      $_scalate_$_context << "</div>\n"
      // Network address or domain socket: the app script keeps only the chosen group's inputs enabled.
      j.group(".network-address", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "webtobAddress")) {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".ip-address") { j.input() }
        j.field(".port") { j.input() }
        $_scalate_$_context << "</div>\n"
      }
      j.group(".domain-socket-address", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "webtobAddress")) {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".webtob-home") { j.input() }
        j.field(".webtob-ipcbaseport") { j.input() }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"table\">\n"
    } {
      j.field(".use-nio") { j.checkbox() }
      j.field(".compression.mime-type", example = "message:common.ex.one_per_line") { j.textarea() }
    }
}

class $_scalate_$webtob_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$webtob_scaml.$_scalate_$render(context)
}
