/*
 * Renders the edit form for one invocation of a lifecycle class and posts it back to the URI of
 * the current request. The template entry point renders it for the domain scope. page takes a
 * PageScope, so the same form can sit under another scope's menu and schema. The create-mode,
 * field-icon and button fragments come before the field table, and the buttons are rendered again
 * after it, so the form has buttons at both its top and its bottom.
 */
package scalate

import jeus.tool.webadmin.tags.{JeusTags => j}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$invocationEdit_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = page($_scalate_$_context, LifecycleScope.domain)

  /**
   * One invocation of a lifecycle class. The id travels in a hidden field: the update handlers bind a
   * new InvocationType and find the stored one by its id; on create 0 is posted and the validator
   * moves it to the first free id.
   */
  def page($_scalate_$_context: RenderContext, scope: PageScope): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Turns off digit grouping, so an id such as 1234 prints as 1234 and not as 1,234.
    context.numberFormat.setGroupingUsed(false)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // The model is dereferenced only for the id shown in edit mode, that is when createMode is
    // false.
    val model = $_scalate_$_context.attribute[InvocationType]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.lifecycle.invocation")) {
      // The field paths below start with a dot and are given after this base is set; for the
      // domain scope the base is "domain.lifecycle-invocation.invocation".
      j.base = scope.schema + ".invocation"
      scope.menu(context)
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons")
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".id") {
          if (createMode) {
            j.hidden(attributes = Map("value" -> "0"))
          } else {
            // In edit mode the stored id is shown as read-only text next to the hidden field that
            // carries it.
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getId))
            j.hidden()
          }
        }
        j.field(".invocation-method.method-name") {
          j.input()
        }
        j.field(".invocation-method.method-params.method-param", example = "message:common.ex.one_per_line") {
          j.textarea()
        }
        j.field(".invocation-argument", example = "message:common.ex.one_per_line") {
          j.textarea()
        }
        j.field(".invocation-type") {
          j.select()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      j.render("buttons")
      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$invocationEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$invocationEdit_scaml.$_scalate_$render(context)
}
