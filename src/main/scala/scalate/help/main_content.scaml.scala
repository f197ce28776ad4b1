/*
 * Renders the help start page inside the base layout, with a helpContent stylesheet handed to
 * JeusTags.header. The page has a heading with title and subtitle, a description paragraph, and
 * three link cards for FAQ, Q&A and download. Every visible text and each card's destination URL
 * comes from a message key looked up through SpringTags' message. Changing wording or targets
 * therefore means editing the message bundles, not this markup. Each card opens in a new tab with
 * rel noopener noreferrer.
 */
package scalate.help

import jeus.tool.webadmin.tags.{JeusTags, SpringTags}
import org.fusesource.scalate._
import org.fusesource.scalate.support._
import org.fusesource.scalate.servlet._
import SpringTags._

object $_scalate_$main_content_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Grouping is disabled so any number written prints without separators, such as 1000 instead
    // of 1,000.
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/base.scaml") {
      JeusTags.header {
        $_scalate_$_context << "<link"
        RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", ("" + $_scalate_$_context.value(context.contextPath, false) + "/resources/less/helpContent.css"))))
        $_scalate_$_context << (())
        $_scalate_$_context << "/>\n"
      }
      $_scalate_$_context << "<header>\n<h1>\n"
      // Heading text and the em subtitle come from help.main.title and help.main.title.sub.
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.title"))))
      $_scalate_$_context << "\n<em>"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.title.sub"))))
      $_scalate_$_context << "</em>\n</h1>\n<p>\n"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.description"))))
      $_scalate_$_context << "\n</p>\n</header>\n<div class=\"content\">\n<a"
      // The URL is a message value written with escaping off, so the bundle entry must hold a
      // ready-to-use address.
      RenderHelper.attributes($_scalate_$_context, List(("href", ("" + $_scalate_$_context.value(message("help.main.content.faq.url"), false) + "")), ("target", "_blank"), ("rel", "noopener noreferrer")))
      $_scalate_$_context << (())
      // The whole dl sits inside the anchor, so the title and description form one clickable card.
      $_scalate_$_context << ">\n<dl>\n<dt class=\"faq\">"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.faq.title"))))
      $_scalate_$_context << "</dt>\n<dd>\n"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.faq.description"))))
      $_scalate_$_context << "\n</dd>\n</dl>\n</a>\n<a"
      // Q&A card, following the same pattern as the FAQ card, with its own url, title and
      // description keys.
      RenderHelper.attributes($_scalate_$_context, List(("href", ("" + $_scalate_$_context.value(message("help.main.content.qna.url"), false) + "")), ("target", "_blank"), ("rel", "noopener noreferrer")))
      $_scalate_$_context << (())
      $_scalate_$_context << ">\n<dl>\n<dt class=\"qna\">"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.qna.title"))))
      $_scalate_$_context << "</dt>\n<dd>\n"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.qna.description"))))
      $_scalate_$_context << "\n</dd>\n</dl>\n</a>\n<a"
      // Download card, whose dt class "download" lets the stylesheet style it apart from the faq
      // and qna cards.
      RenderHelper.attributes($_scalate_$_context, List(("href", ("" + $_scalate_$_context.value(message("help.main.content.download.url"), false) + "")), ("target", "_blank"), ("rel", "noopener noreferrer")))
      $_scalate_$_context << (())
      $_scalate_$_context << ">\n<dl>\n<dt class=\"download\">"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.download.title"))))
      $_scalate_$_context << "</dt>\n<dd>\n"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("help.main.content.download.description"))))
      $_scalate_$_context << "\n</dd>\n</dl>\n</a>\n</div>\n"
    }
  }
}

/**
 * Entry point that hands the render context to the object's render method.
 */
class $_scalate_$main_content_scaml extends Template {
  def render(context: RenderContext) = {
    $_scalate_$main_content_scaml.$_scalate_$render(context)
  }
}
