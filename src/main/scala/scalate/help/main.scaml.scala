/*
 * Builds the online help frame page inside the base layout: a stylesheet link passed to
 * JeusTags.header, a title link back to the help start page, a navigation list built from the
 * helpMenus attribute, and an iframe named helpMain that every menu and title link targets.
 * Top-level entries are unlinked "#none" anchors. Their children at every depth are written by the
 * recursive renderMenu as links under the context path's online_help folder. The iframe's first
 * page comes from the helpUrl attribute, and the page ends by requesting the page/help script
 * module.
 */
package scalate.help

import jeus.tool.webadmin.help.Menu
import jeus.tool.webadmin.tags.{JeusTags, SpringTags}
import org.fusesource.scalate._
import org.fusesource.scalate.support._
import org.fusesource.scalate.servlet._
import SpringTags._

object $_scalate_$main_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Grouping is switched off so numbers print as 1000 rather than 1,000.
    context.numberFormat.setGroupingUsed(false)
    // With no helpMenus attribute, the navigation list renders empty.
    val helpMenus = $_scalate_$_context.attributeOrElse[List[Menu]]("helpMenus", Nil)
    // A missing helpUrl leaves the iframe source as just the context path plus "/".
    val helpUrl = $_scalate_$_context.attributeOrElse[String]("helpUrl", "")
    context.layout("/WEB-INF/scalate/layouts/base.scaml") {
      JeusTags.header {
        $_scalate_$_context << "<link"
        RenderHelper.attributes($_scalate_$_context, List(("rel", "text/css"), ("rel", "stylesheet"), ("href", ("" + $_scalate_$_context.value(context.contextPath, false) + "/resources/less/help.css"))))
        $_scalate_$_context << (())
        $_scalate_$_context << "/>\n"
      }
      $_scalate_$_context << "<header class=\"header\">\n<h1>\n<a"
      RenderHelper.attributes($_scalate_$_context, List(("href", ("" + $_scalate_$_context.value(context.contextPath, false) + "/help/main")), ("target", "helpMain")))
      $_scalate_$_context << (())
      $_scalate_$_context << ">"
      $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(message("manual.online.title"))))
      $_scalate_$_context << "</a>\n</h1>\n</header>\n<div class=\"main-container\">\n<nav>\n<h2>Menu</h2>\n<ul class=\"first\">\n"
      // Renders nested menu levels as links opening in the help frame
      def renderMenu(menus: List[Menu]): Unit = {
        // An empty child list writes nothing, so leaf items get no empty nested ul.
        if (menus != Nil) {
          $_scalate_$_context << "<ul>\n"
          menus.foreach { menu =>
            $_scalate_$_context << "<li>\n<a"
            // For a menu href of "a/b.html", the link becomes contextPath +
            // "/online_help/a/b.html".
            RenderHelper.attributes($_scalate_$_context, List(("href", ("" + $_scalate_$_context.value(context.contextPath, false) + "/online_help/" + $_scalate_$_context.value(menu.href, false) + "")), ("target", "helpMain")))
            $_scalate_$_context << (())
            $_scalate_$_context << ">"
            $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(menu.label)))
            $_scalate_$_context << "</a>\n"
            // Recursion writes the child list inside this li before closing it, which nests levels
            // to any depth.
            renderMenu(menu.children)
            $_scalate_$_context << "</li>\n"
          }
          $_scalate_$_context << "</ul>\n"
        }
      }
      helpMenus.foreach { menu =>
        $_scalate_$_context << "<li>\n<a href=\"#none\">"
        $_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(menu.label)))
        $_scalate_$_context << "</a>\n"
        renderMenu(menu.children)
        $_scalate_$_context << "</li>\n"
      }
      $_scalate_$_context << "</ul>\n</nav>\n<iframe"
      // The name must match the helpMain target used by the links so they load here.
      RenderHelper.attributes($_scalate_$_context, List(("class", "helpMain"), ("src", ("" + $_scalate_$_context.value(context.contextPath, false) + "/" + $_scalate_$_context.value(helpUrl, false) + "")), ("name", "helpMain")))
      $_scalate_$_context << (())
      $_scalate_$_context << "></iframe>\n</div>\n"
      JeusTags.init {
        $_scalate_$_context << "require([\"page/help\"]);\n"
      }
    }
  }
}

/**
 * Entry point that delegates to the object's render method.
 */
class $_scalate_$main_scaml extends Template {
  def render(context: RenderContext) = {
    $_scalate_$main_scaml.$_scalate_$render(context)
  }
}
