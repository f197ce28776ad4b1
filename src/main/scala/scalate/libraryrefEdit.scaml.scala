/*
 * Renders the form for one library reference of a lifecycle class and posts it back to the URI of
 * the current request. Like the invocation form, the template entry point renders it for the
 * domain scope, and page renders it for any other scope. In create mode the library name is a free
 * input. In edit mode the name cannot be changed on the form. Both version fields are marked
 * required and read their labels from explicit message codes.
 */
package scalate

import jeus.tool.webadmin.tags.{JeusTags => j}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$libraryrefEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = page($_scalate_$_context, LifecycleScope.domain)

  /**
   * One library reference of a lifecycle class. When editing, the name is shown as text and posted in a
   * hidden field, since the update handlers bind a new LibraryRefType and find the stored one by name.
   */
  def page($_scalate_$_context: RenderContext, scope: PageScope): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Keeps rendered numbers free of grouping separators.
    context.numberFormat.setGroupingUsed(false)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[LibraryRefType]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.lifecycle.library-ref")) {
      // For the domain scope the base is "domain.lifecycle-invocation.library-ref", and the dotted
      // field paths below follow it.
      j.base = scope.schema + ".library-ref"
      scope.menu(context)
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons")
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".library-name") {
          if (createMode) {
            j.input()
          } else {
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getLibraryName))
            j.hidden()
          }
        }
        // The label comes from this explicit message code and not from the field path.
        j.field(".specification-version.value", label = "message:domain.lifecycle-invocation.library-ref.specification-version[Label]", required = true) {
          j.input()
        }
        j.field(".implementation-version.value", label = "message:domain.lifecycle-invocation.library-ref.implementation-version[Label]", required = true) {
          j.input()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$libraryrefEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$libraryrefEdit_scaml.$_scalate_$render(context)
}
