/*
 * Renders the form that creates a lifecycle class together with its first invocation, and posts it
 * back to the URI of the current request. The class-name field sits in the basic layout, and the
 * invocation fields sit in a separate group under ".invocation". Each field passes an explicit
 * binding path as its second argument. No model attribute is read, so the form always starts
 * empty.
 */
package scalate

import jeus.tool.webadmin.tags.{JeusTags => j}
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$lifecycleclassnameCreate_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = page($_scalate_$_context, LifecycleScope.domain)

  /**
   * A new lifecycle class of a scope with its first invocation (form object CreateLifecycleInvocationType:
   * lifecycleInvocation.* and invocation.*), submitted with PUT by the createMode tag.
   */
  def page($_scalate_$_context: RenderContext, scope: PageScope): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Keeps rendered numbers free of grouping separators.
    context.numberFormat.setGroupingUsed(false)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.lifecycle.class")) {
      j.base = scope.schema
      scope.menu(context)
      $_scalate_$_context << "<form"
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      j.render("createMode")
      j.render("fieldIcons")
      j.render("buttons")
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".class-name", "lifecycleInvocation.className") {
          j.input()
        }
        $_scalate_$_context << "</div>\n"
      }
      // The invocation fields use the same dotted names as the single-invocation edit page, but
      // they bind under the invocation prefix.
      j.group(".invocation") {
        $_scalate_$_context << "<div class=\"table\">\n"
        j.field(".invocation-method.method-name", "invocation.invocationMethod.methodName") {
          j.input()
        }
        // Parameters and arguments are text areas that carry the one_per_line example hint.
        j.field(".invocation-method.method-params.method-param", "invocation.invocationMethod.methodParams.methodParam", example = "message:common.ex.one_per_line") {
          j.textarea()
        }
        j.field(".invocation-argument", "invocation.invocationArgument", example = "message:common.ex.one_per_line") {
          j.textarea()
        }
        j.field(".invocation-type", "invocation.invocationType") {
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

class $_scalate_$lifecycleclassnameCreate_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$lifecycleclassnameCreate_scaml.$_scalate_$render(context)
}
