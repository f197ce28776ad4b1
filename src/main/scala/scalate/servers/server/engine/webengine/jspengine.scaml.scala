/*
 * Builds the admin page for a server's JSP engine settings as an HTML form that posts back to the
 * current request URI. The class's render hands the context to the companion object's render. That
 * method reads the servlet context, sets JeusTags.base and draws the server menu. It then emits
 * five text inputs and three checkboxes between two rows of buttons, all wrapped in the main
 * layout.
 */
package scalate.servers.server.engine.webengine

import jeus.tool.webadmin.tags.JeusTags
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

class $_scalate_$jspengine_scaml extends org.fusesource.scalate.Template {
  /**
   * The class holds no state; all of the work happens in the object's render, so it runs the same
   * way for every instance.
   */
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$jspengine_scaml.$_scalate_$render(context)
  }
}

object $_scalate_$jspengine_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    // The servlet-specific context sits inside the plain render context as the attribute named
    // "context"; the form action, the layout and the menu all need it.
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Turns off digit grouping, so a number written later prints as 1000 rather than 1,000.
    context.numberFormat.setGroupingUsed(false)
;
    // Everything written inside this block becomes the body of the main layout, which receives the
    // page title as a message key.
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.jsp-engine")) {
      // JeusTags.base is shared state on the JeusTags object, so it is assigned before any field,
      // button or icon tag below runs.
      JeusTags.base = "domain.servers.server.web-engine.jsp-engine"
    ;
      // The menu gets 2, 0 and 1 here; the other two pages in this package pass 5 and 0 as the
      // third value.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 0, "third" -> 1))
    ; $_scalate_$_context << ("<form")
    ; $_scalate_$_context << (RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", ("" + ($_scalate_$_context.value(context.requestUri, false)) + "")))))
    ; $_scalate_$_context << ((">\n"))
    ; JeusTags.render("fieldIcons")
;
      // A button row is drawn both above the fields and again below the line bar, just before the
      // form closes.
      JeusTags.render("buttons")
;
      JeusTags.layout("basic") {
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          JeusTags.field(".jsp-work-dir") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".java-compiler") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".compile-output-dir") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".compile-option") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".compile-encoding") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".check-included-jspfile") { 
            JeusTags.checkbox()
          }
          ;
          JeusTags.field(".keep-generated") { 
            JeusTags.checkbox()
          }
          ;
          JeusTags.field(".use-in-memory-compilation") { 
            JeusTags.checkbox()
          }
          ; $_scalate_$_context << ("</div>\n")
      }; $_scalate_$_context << ("<div class=\"lineBar\"></div>\n")
    ; JeusTags.render("buttons")
    ; $_scalate_$_context << ("</form>\n")
    }
  }
  
}
