/*
 * Wraps a runtime page in base.scaml. The block given to context.layout adds a runtime.css link
 * through header, places the body inside the mainLayout and contentArea divs, and adds a require
 * call for "page/runtime" through init. base.scaml then writes the stylesheet in its head and the
 * require call in its closing script after the body.
 */
package scalate.layouts

import jeus.tool.webadmin.tags._
import org.fusesource.scalate.{RenderContext, Template}
import JeusTags._
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$runtime_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    import context._
    context.numberFormat.setGroupingUsed(false)
    val body = $_scalate_$_context.attribute[String]("body")
    context.layout("/WEB-INF/scalate/layouts/base.scaml") {
      header {
        $_scalate_$_context << "<link"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "text/css"), ("rel", "stylesheet"), ("href", "" + $_scalate_$_context.value(contextPath, false) + "/resources/less/runtime.css")))
        $_scalate_$_context << "/>\n"
      }

      $_scalate_$_context << "<div id=\"mainLayout\">\n<div id=\"contentArea\" role=\"main\">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.valueUnescaped(body))
      $_scalate_$_context << "\n</div>\n</div>\n"
      // This block is collected rather than written here; base.scaml emits it inside its
      // require(["app"]) callback, so page/runtime is requested only after app has loaded.
      init {
        $_scalate_$_context << "require([\"page/runtime\"]);\n"
      }

    }
  }
}

class $_scalate_$runtime_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$runtime_scaml.$_scalate_$render(context)
}
