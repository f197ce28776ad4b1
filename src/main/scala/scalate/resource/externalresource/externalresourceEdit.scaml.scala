/*
 * Renders the create-or-edit form for one external resource inside the main layout. The form posts
 * back to the current request URI. It shows three fields: the name, the class name and the
 * properties. The name is an input only in create mode and plain text otherwise. The button row is
 * drawn both above and below the fields.
 */
package scalate.resource.externalresource

import _root_.scala.collection.JavaConversions._

object $_scalate_$externalresourceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: _root_.org.fusesource.scalate.servlet.ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    // When the attribute is absent this defaults to false, so the page renders in edit mode.
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    // Read with attribute, not attributeOrElse, so the caller must supply it.
    val model: _root_.jeus.xml.binding.jeusDD.ExternalResourceType = $_scalate_$_context.attribute("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.resources.external-resource"))) {
      _root_.jeus.tool.webadmin.tags.JeusTags.base = "domain.resources.external-resource"
      $_scalate_$_context << "<form"
      // Using requestUri as the action makes the form submit to the same URL that served it.
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      _root_.jeus.tool.webadmin.tags.JeusTags.render("createMode")
      _root_.jeus.tool.webadmin.tags.JeusTags.render("fieldIcons")
      _root_.jeus.tool.webadmin.tags.JeusTags.render("buttons")
      _root_.jeus.tool.webadmin.tags.JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        _root_.jeus.tool.webadmin.tags.JeusTags.field(".name") {
          // Only a new resource gets an editable name; an existing one shows its name as text, so
          // it cannot be changed here.
          if (createMode) {
            _root_.jeus.tool.webadmin.tags.JeusTags.input()
          } else {
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getName))
            $_scalate_$_context << "\n"
          }
        }
        _root_.jeus.tool.webadmin.tags.JeusTags.field(".class-name") {
          _root_.jeus.tool.webadmin.tags.JeusTags.input()
        }
        // The example message gives users a hint of the name=value line format the property
        // textarea expects.
        _root_.jeus.tool.webadmin.tags.JeusTags.field(".property", example = "message:common.ex.name_equal_value") {
          _root_.jeus.tool.webadmin.tags.JeusTags.textarea()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      // Repeats the button row so it is reachable after the fields without scrolling back up.
      _root_.jeus.tool.webadmin.tags.JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$externalresourceEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$externalresourceEdit_scaml.$_scalate_$render(context)
  }
}
