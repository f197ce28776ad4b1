/*
 * Lays out a content section. It first renders the history and topScript partials, then writes a
 * section containing a title heading, the description partial and the unescaped body. The base
 * value defaults to JeusTags.base and feeds the title lookup, the description message and the help
 * link. A page that sets only body therefore still gets values derived from base.
 */
package scalate.layouts

import jeus.tool.webadmin.tags._
import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$main_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val body = $_scalate_$_context.attribute[String]("body")
    val base = $_scalate_$_context.attributeOrElse[String]("base", JeusTags.base)
    // title, description and alert default to null when absent, and that null is passed on to
    // JeusTags.title, JeusTags.message and the partial.
    val title = $_scalate_$_context.attributeOrElse[String]("title", null)
    val description = $_scalate_$_context.attributeOrElse[String]("description", null)
    // Without a "help" attribute the help URL equals base, whether base was given or defaulted.
    val help = $_scalate_$_context.attributeOrElse[String]("help", base)
    val alert = $_scalate_$_context.attributeOrElse[String]("alert", null)
    JeusTags.render("history")
    JeusTags.render("topScript")
    $_scalate_$_context << "<section>\n<h1 class=\"title\">\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title(title, base)))
    $_scalate_$_context << "\n</h1>\n"
    // The description text is resolved by JeusTags.message from description, base and the literal
    // "[Description]", then passed with helpUrl and alert to the description partial.
    JeusTags.render("description", Map("description" -> JeusTags.message(description, base, "[Description]"), "helpUrl" -> help, "alert" -> alert))
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(body))
    $_scalate_$_context << "\n</section>\n"
  }
}

class $_scalate_$main_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$main_scaml.$_scalate_$render(context)
}
