/*
 * Wraps dialog content without any html skeleton of its own: the header fragment, the body and the
 * footer fragment are written in that order, each unescaped and followed by a newline. Unlike
 * base.scaml, it writes no init script, so any init code collected by the dialog page is not
 * output here.
 */
package scalate.layouts

import jeus.tool.webadmin.tags._
import org.fusesource.scalate.{RenderContext, Template}
import JeusTags._
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$dialog_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val body = $_scalate_$_context.attribute[String]("body")
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(header))
    $_scalate_$_context << "\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(body))
    $_scalate_$_context << "\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(footer))
    $_scalate_$_context << "\n"
  }
}

class $_scalate_$dialog_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$dialog_scaml.$_scalate_$render(context)
}
