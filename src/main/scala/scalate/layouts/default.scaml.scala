/*
 * Builds the standard admin page and hands it to base.scaml as that layout's body. The top header
 * holds the product link, a logout, sitemap, settings and home menu, and the user name, server
 * version, server name, address, port and connection time. Below it come a left column of rendered
 * partials, the page body in the content area, and a footer with support and external links. The
 * stylesheet is added through JeusTags.header inside the layout block, so base.scaml writes it in
 * the head. Server data comes from the "@j_env" expression, and the lock-and-edit panel appears
 * only for config or security roles.
 */
package scalate.layouts

import jeus.tool.webadmin.tags._
import org.fusesource.scalate.{RenderContext, Template}
import SpringTags._
import SecurityTags._
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$default_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    import context._
    context.numberFormat.setGroupingUsed(false)
    val body = $_scalate_$_context.attribute[String]("body")
    // jEnv is evaluated once and supplies the version, serverName, listenAddress and listenPort
    // shown in the header.
    val jEnv = eval[jeus.tool.webadmin.Environment]("@j_env")
    // Everything written inside this block becomes the body attribute that base.scaml later
    // inserts after its header fragment.
    context.layout("/WEB-INF/scalate/layouts/base.scaml") {
      // The header block is collected instead of written in place, which is how this link ends up
      // inside base.scaml's head.
      JeusTags.header {
        $_scalate_$_context << "<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(contextPath, false) + "/resources/less/style.css")))
        $_scalate_$_context << "/>\n"
      }

      $_scalate_$_context << "<div class=\"color-line\">\n<div class=\"line1\"></div>\n<div class=\"line2\"></div>\n</div>\n<header id=\"topArea\">\n<h1>\n"
      // an application deployed at the server root links to "/"
      if (contextPath != null && contextPath != "") {
        // With a non-empty path such as "/webadmin", the title links to that path itself.
        $_scalate_$_context << "<a"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(contextPath, false) + "")))
        $_scalate_$_context << ">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.product.title")))
        $_scalate_$_context << "</a>\n"

      }
      else {
        $_scalate_$_context << "<a href=\"/\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.product.title")))
        $_scalate_$_context << "</a>\n"

      }

      $_scalate_$_context << "</h1>\n<ul id=\"top_mu\">\n<li>\n<a"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(contextPath, false) + "/logout")))
      $_scalate_$_context << ">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.logout")))
      $_scalate_$_context << "</a>\n</li>\n<li>\n<a"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(contextPath, false) + "/sitemap")))
      $_scalate_$_context << ">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.sitemap")))
      $_scalate_$_context << "</a>\n</li>\n<li>\n<a"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(contextPath, false) + "/settings")))
      $_scalate_$_context << ">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.settings")))
      $_scalate_$_context << "</a>\n</li>\n<li>\n"
      // The home entry uses the same root check as the product title link.
      if (contextPath != null && contextPath != "") {
        $_scalate_$_context << "<a"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(contextPath, false) + "")))
        $_scalate_$_context << ">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.home")))
        $_scalate_$_context << "</a>\n"

      }
      else {
        $_scalate_$_context << "<a href=\"/\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.home")))
        $_scalate_$_context << "</a>\n"

      }

      $_scalate_$_context << "</li>\n</ul>\n<ul id=\"top_info1\">\n<li>"
      // authentication("principal.username") supplies the logged-in user's name, escaped by value.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(authentication("principal.username")))
      $_scalate_$_context << "</li>\n<li>"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(jEnv.version))
      $_scalate_$_context << "</li>\n<li class=\"last-child\">\n"
      // Server identity is written as name(address:port), e.g. server1(localhost:9736).
      $_scalate_$_context <<< jEnv.serverName
      $_scalate_$_context << "("
      $_scalate_$_context <<< jEnv.listenAddress
      $_scalate_$_context << ":"
      $_scalate_$_context <<< jEnv.listenPort
      $_scalate_$_context << ")\n</li>\n\n</ul>\n<ul id=\"top_info2\">\n<li>\n"
      $_scalate_$_context <<< message("common.connectionTime")
      $_scalate_$_context << " : "
      // Connection time is the String result of evaluating "@current.connectionTime".
      $_scalate_$_context <<< eval[String]("@current.connectionTime")
      $_scalate_$_context << "\n</li>\n</ul>\n</header>\n<div id=\"mainLayout\">\n<div id=\"leftArea\">\n"
      // Unlike the menu, monitor and help partials below, main/search's result is not passed
      // through value and indent.
      JeusTags.render("main/search")
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.render("main/menu")))
      $_scalate_$_context << "\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.render("main/monitor")))
      $_scalate_$_context << "\n"
      // lockAndEdit is rendered only when the user holds at least one of ROLE_CONFIG or
      // ROLE_SECURITY; anyone else gets only the menu, monitor and help partials.
      if (anyGranted(List("ROLE_CONFIG", "ROLE_SECURITY"))) {
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.render("main/lockAndEdit")))
        $_scalate_$_context << "\n"

      }

      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.render("main/help")))
      $_scalate_$_context << "\n</div>\n<div id=\"contentArea\" role=\"main\">\n"
      // body is the inner page already rendered by the engine, so it is inserted unescaped.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(body))
      $_scalate_$_context << "\n</div>\n</div>\n<div id=\"bottomArea\">\n<footer>\n<ul>\n<li>"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.customer.support")))
      $_scalate_$_context << "</li>\n<li class=\"last-child\">\n<a"
      // The external link's title, href and text all come from messages, and target _blank opens
      // it in a new window or tab.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("title", message("common.technet")), ("href", message("common.technet.url")), ("target", "_blank")))
      $_scalate_$_context << ">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.technet.title")))
      $_scalate_$_context << "\n</a>\n</li>\n</ul>\n<span class=\"copyright\">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.copyright")))
      $_scalate_$_context << "</span>\n</footer>\n</div>\n"

    }
  }
}

class $_scalate_$default_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$default_scaml.$_scalate_$render(context)
}
