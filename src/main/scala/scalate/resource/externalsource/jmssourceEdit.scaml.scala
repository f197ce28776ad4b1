/*
 * Renders the create or edit form for a JMS source, which posts back to the request URI, with
 * button partials above and below the fields. All fields sit in the basic layout under the
 * jms-source base. createMode, false when unset, decides whether the export name can be typed.
 */
package scalate.resource.externalsource

import org.fusesource.scalate.{RenderContext, Template}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.tags.JeusTags._

object $_scalate_$jmssourceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    val createMode: Boolean = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[JmsSourceType]("model")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.jmssource"))) {
      // Set before any field call, so every field below runs under the jms-source base.
      JeusTags.base = "domain.resources.external-source.jms-source"
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      render("createMode")
      render("fieldIcons")
      render("buttons")
      layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field(".vendor") { select() }
        field(".factory-class-name") { input() }
        field(".resource-type") { select() }
        field(".export-name") {
          // The export name is the path key that the overview page puts in the link to this page,
          // so after creation it is printed as text instead of an input.
          if (createMode) {
            input()
          } else {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getExportName))
            $_scalate_$_context << "\n"
          }
        }
        field(".queue") { input() }
        field(".queueManager") { input() }
        field(".topic") { input() }
        // Uses the same example message key as the connection pool property field.
        field(".property", example = "message:common.ex.nameType_equal_value") { textarea() }
        $_scalate_$_context << "</div>\n"
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * Scalate entry point that hands each render call to the object's render method.
 */
class $_scalate_$jmssourceEdit_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$jmssourceEdit_scaml.$_scalate_$render(context)
}
