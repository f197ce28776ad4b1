/*
 * Renders the outermost HTML page. It writes a doctype and conditional-comment html openings for
 * old Internet Explorer, then a head with the title, meta tags, favicon, jQuery UI stylesheet and
 * RequireJS loader. After that come the body between the header and footer fragments, and a
 * closing script. The servlet render context is read from the "context" attribute and its members
 * are imported, so contextPath and message resolve against it. The default and runtime layouts
 * pass their content to this template through context.layout and call header and init inside that
 * content.
 */
package scalate.layouts

import jeus.tool.webadmin.tags._
import org.fusesource.scalate.filter._
import org.fusesource.scalate.{RenderContext, Template}
import SpringTags._
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$base_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    import context._
    // Grouping is off so numbers written through the context print without separators, e.g. 8080
    // rather than 8,080.
    context.numberFormat.setGroupingUsed(false)
    val body = $_scalate_$_context.attribute[String]("body")
    // Without a title attribute the localized page.main.title message is used; the same value
    // feeds the title element and the description meta tag.
    val title = $_scalate_$_context.attributeOrElse("title", message("page.main.title"))
    $_scalate_$_context << "<!DOCTYPE html>\n"
    // Only the language part of the Spring locale goes into each lang attribute, e.g. "en" for
    // en_US.
    val locale = org.springframework.context.i18n.LocaleContextHolder.getLocale.getLanguage
    // Each conditional comment gives one old IE version its own html opening with extra lt-ie
    // classes; the last form is the one non-IE browsers read.
    $_scalate_$_context << "<!--[if lt IE 7]>\n<html class=\"no-js lt-ie9 lt-ie8 lt-ie7\" lang=\""
    $_scalate_$_context <<< locale
    $_scalate_$_context << "\">\n<![endif]-->\n<!--[if IE 7]>\n<html class=\"no-js lt-ie9 lt-ie8\" lang=\""
    $_scalate_$_context <<< locale
    $_scalate_$_context << "\">\n<![endif]-->\n<!--[if IE 8]>\n<html class=\"no-js lt-ie9\" lang=\""
    $_scalate_$_context <<< locale
    $_scalate_$_context << "\">\n<![endif]-->\n<!--[if gt IE 8]>\n<!--><html class=\"no-js\" lang=\""
    $_scalate_$_context <<< locale
    $_scalate_$_context << "\"> <!--\n<![endif]-->\n<head>\n<meta charset=\"UTF-8\"/>\n<title>"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(title))
    $_scalate_$_context << "</title>\n<meta"
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("name", "description"), ("content", title)))
    $_scalate_$_context << "/>\n<meta name=\"author\" content=\"Example Vendor\"/>\n<meta name=\"viewport\" content=\"width=device-width\"/>\n<link"
    // value(contextPath, false) writes the context path without escaping, so asset URLs keep the
    // application prefix, e.g. "/webadmin" + "/resources/image/favicon.ico".
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "shortcut icon"), ("href", "" + $_scalate_$_context.value(contextPath, false) + "/resources/image/favicon.ico")))
    $_scalate_$_context << "/>\n<link"
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(contextPath, false) + "/resources/css/jquery-ui/jquery-ui.min.css")))
    $_scalate_$_context << "/>\n<script"
    // RequireJS loads main.js as its entry point through the data-main attribute.
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("src", "" + $_scalate_$_context.value(contextPath, false) + "/resources/javascript/require.js"), ("data-main", "" + $_scalate_$_context.value(contextPath, false) + "/resources/javascript/main.js")))
    $_scalate_$_context << "></script>\n"
    // This captured script defines a "bundle" module holding four localized labels; each message
    // is escaped because it lands between single quotes.
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("javascript", $_scalate_$_context.capture {
      $_scalate_$_context << "define(\"bundle\", [], {\n\tok: '"
      $_scalate_$_context.escape(message("common.button.ok"))
      $_scalate_$_context << "',\n\tcancel: '"
      $_scalate_$_context.escape(message("common.button.cancel"))
      $_scalate_$_context << "',\n\tclose: '"
      $_scalate_$_context.escape(message("common.close.all"))
      $_scalate_$_context << "',\n\topen: '"
      $_scalate_$_context.escape(message("common.open.all"))
      $_scalate_$_context << "'\n});"
    })))
    $_scalate_$_context << "\n"
    // valueUnescaped writes the header, body and footer as markup already produced, so their tags
    // are not escaped again.
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(JeusTags.header))
    $_scalate_$_context << "\n</head>\n<body>\n<div id=\"curtain\"></div>\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(body))
    $_scalate_$_context << "\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(JeusTags.footer))
    $_scalate_$_context << "\n"
    // The collected init script is placed inside the require(["app"]) callback, so it runs only
    // after app has loaded, and jeus/curtain is requested last.
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("javascript", $_scalate_$_context.capture {
      $_scalate_$_context << "require([\"app\"], function(){\n\t'use strict';\n\t"
      $_scalate_$_context.escape(context.unescape(JeusTags.init))
      $_scalate_$_context << "\n\trequire([\"jeus/curtain\"]);\n});"
    })))
    $_scalate_$_context << "\n</body>\n</html>\n"
  }
}

class $_scalate_$base_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$base_scaml.$_scalate_$render(context)
}
