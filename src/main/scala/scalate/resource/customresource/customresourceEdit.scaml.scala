/*
 * Renders the create or edit form for a single custom resource inside the main layout, posting
 * back to the current request URI. The fields are the export name, resource class name, factory
 * class name and properties, with properties in a textarea. The export name is an input only in
 * create mode; otherwise it is shown as plain text from the model. The button bar is rendered both
 * above and below the fields.
 */
package scalate.resource.customresource

import scala.collection.JavaConversions._
import jeus.tool.webadmin.tags.JeusTags._

object $_scalate_$customresourceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Numbers are written without grouping separators, for example 1000 and not "1,000".
    context.numberFormat.setGroupingUsed(false)
    import _root_.org.fusesource.scalate.support.RenderHelper.{ attributes, indent }
    // When the attribute is absent this defaults to false, so the page renders as an edit form.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // This model is read directly only in the non-create branch, to display the fixed export name.
    val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.CustomResourceType]("model")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.resources.custom-resource")) {
      base = "domain.resources.custom-resource"
      $_scalate_$_context << "<form"
      // The action is the current request URI, so the form submits to the same address it was
      // loaded from.
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      render("createMode")

      render("fieldIcons")

      render("buttons")

      layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field(".export-name") {
          // the export name can only be edited while creating
          if (createMode) {
            input()
          } else {
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getExportName))
            $_scalate_$_context << "\n"
          }
        }

        field(".resource-class-name") {
          input()
        }

        field(".factory-class-name") {
          input()
        }

        field(".custom-resource-property", example = "message:common.ex.name_equal_value") {
          textarea()
        }

        $_scalate_$_context << "</div>\n"
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      // The second call repeats the buttons below the line bar, so they are reachable after
      // scrolling past the fields.
      render("buttons")

      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$customresourceEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$customresourceEdit_scaml.$_scalate_$render(context)
}
