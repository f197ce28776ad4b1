package scalate.exception

import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.fusesource.scalate.RenderContext
import jeus.tool.webadmin.tags.SpringTags
import jeus.tool.webadmin.Utils
import jeus.tool.webadmin.tags.JeusTags

object $_scalate_$base_scaml {
    def $_scalate_$render($_scalate_$_context:RenderContext) {
        val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
        context.numberFormat.setGroupingUsed(false);


        val title = $_scalate_$_context.attribute[String]("title")
        val description = $_scalate_$_context.attribute[String]("description")
        // printException falls back to true when a caller leaves it out. For that reason the
        // default page shows a stack trace while the other exception pages pass false.
        val printException = $_scalate_$_context.attributeOrElse[Boolean]("printException", true)
        // errorButtons holds button markup that a caller captured, as tryLock does. Pages that
        // send none get null here.
        val errorButtons = $_scalate_$_context.attributeOrElse[String]("errorButtons", null)
        context.layout("/WEB-INF/scalate/layouts/base.scaml") {
            // The stylesheet link goes through JeusTags.header rather than the page body. Its href
            // is built from the context path, so a path of /admin gives
            // /admin/resources/less/exception.css.
            JeusTags.header {
                $_scalate_$_context << "<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel","text/css"),("rel","stylesheet"),("href",$_scalate_$_context.value(context.contextPath, false)+"/resources/less/exception.css" )))
        $_scalate_$_context << "/>\n"
            }
            $_scalate_$_context << "<div class=\"color-line\">\n<div class=\"line1\"></div>\n<div class=\"line2\"></div>\n</div>\n<div class=\"error\">\n<h1>\n"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("page.main.title")))
        $_scalate_$_context << "\n</h1>\n<div class=\"error_content\">\n<div class=\"error_description\">\n<p class=\"title\">\n"
        // Title and description are written with valueUnescaped, so markup in the message text
        // reaches the page as HTML. The heading and button labels go through value instead.
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(title))
        $_scalate_$_context << "\n</p>\n<p class=\"description\">\n"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(description))
        $_scalate_$_context << "\n</p>\n<div class=\"buttonGroup\">\n<a class=\"button btn_type03\" href=\"javascript:history.back();\">\n<span class=\"button-text\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.navigation.goto.previous")))
        $_scalate_$_context << "</span>\n</a>\n"
        // without a context path the home link points to the server root
        context.contextPath match {
        case "" | null =>
            $_scalate_$_context << "<a class=\"button btn_type04\" href=\"/\">\n<span class=\"button-text\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.navigation.goto.home")))
        $_scalate_$_context << "</span>\n</a>\n"
        case _ =>
            $_scalate_$_context << "<a"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","button"),("class","btn_type04"),("href",$_scalate_$_context.value(context.contextPath, false)+"" )))
        $_scalate_$_context << ">\n<span class=\"button-text\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.navigation.goto.home")))
        $_scalate_$_context << "</span>\n</a>\n"
        }
        // Caller buttons follow the back and home buttons inside the same buttonGroup div, again
        // without escaping.
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(errorButtons))
        $_scalate_$_context << "\n</div>\n</div>\n"
        if (printException) {
            // The servlet container sets this request attribute on an error dispatch. Only a
            // Throwable found there produces the pre block. Any other value, or no value, prints
            // nothing.
            context.attributes.get("javax.servlet.error.exception") match {
            case Some(e:Throwable) =>
                $_scalate_$_context << "<pre>"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Utils.printStacktrace(e)))
        $_scalate_$_context << "</pre>\n"
            case _ =>
            }
        }
        $_scalate_$_context << "</div>\n<footer>\n"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.copyright")))
        $_scalate_$_context << "\n</footer>\n</div>\n"
        }
    }
}

class $_scalate_$base_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext) = $_scalate_$base_scaml.$_scalate_$render(context)
}
