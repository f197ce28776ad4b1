/*
 * Wraps a body in a single div holding the header fragment, the body, the footer fragment and
 * finally the init script passed through the javascript filter. A separately rendered fragment
 * therefore carries its own head markup and startup code. Unlike base.scaml, it puts no
 * require(["app"]) callback around the init code.
 */
package scalate.layouts

import jeus.tool.webadmin.tags._
import org.fusesource.scalate.filter._
import org.fusesource.scalate.{RenderContext, Template}
import JeusTags._
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$render_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val body = $_scalate_$_context.attribute[String]("body")
    $_scalate_$_context << "<div>\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(header))
    $_scalate_$_context << "\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(body))
    $_scalate_$_context << "\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(footer))
    $_scalate_$_context << "\n"
    // The init code goes straight into the filtered script with no RequireJS wrapper, so it runs
    // when that script is evaluated rather than after app loads.
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("javascript", $_scalate_$_context.capture {
      $_scalate_$_context.escape(context.unescape(init))
    })))
    $_scalate_$_context << "\n</div>\n"
  }
}

class $_scalate_$render_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$render_scaml.$_scalate_$render(context)
}
