/*
 * Builds the admin page for a server's session settings as an HTML form that posts back to the
 * current request URI. The object's render sets JeusTags.base inside the main layout and draws the
 * server menu. It then fills a basic section with timeout, session count and sharing fields. An
 * advanced section follows, with three groups: one labelled by a message key, then tracking modes,
 * then session-cookie attributes. Buttons appear above the fields and after the closing line bar.
 */
package scalate.servers.server.engine.webengine

import jeus.tool.webadmin.tags.JeusTags
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

class $_scalate_$sessionconfig_scaml extends org.fusesource.scalate.Template {
  /**
   * Stateless entry point that only hands the context to the object's render.
   */
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$sessionconfig_scaml.$_scalate_$render(context)
  }
}

object $_scalate_$sessionconfig_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    // The servlet context is taken from the attribute "context"; its request URI becomes the form
    // action further down.
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // With grouping off, a value such as a session count of 10000 prints without separators.
    context.numberFormat.setGroupingUsed(false)
;
    // Output written inside this block goes into the main layout as the page body, titled by the
    // message key.
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.sessionconfig")) {
      // This is set before every JeusTags call in the block; the field keys below all begin with a
      // dot.
      JeusTags.base = "domain.servers.server.web-engine.session-config"
    ;
      // The third menu value, 5, is what sets this page's menu call apart from the JSP engine
      // page, which passes 1.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 0, "third" -> 5))
    ; $_scalate_$_context << ("<form")
    ; $_scalate_$_context << (RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", ("" + ($_scalate_$_context.value(context.requestUri, false)) + "")))))
    ; $_scalate_$_context << ((">\n"))
    ; JeusTags.render("fieldIcons")
;
      JeusTags.render("buttons")
;
      JeusTags.layout("basic") {
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          // After the input comes a literal "m" unit span, written inside the same field block so
          // that it appears next to the timeout input.
          JeusTags.field(".timeout") { 
            JeusTags.input()
            ; $_scalate_$_context << ("<span class=\"unit\">m</span>\n") }
          ;
          JeusTags.field(".max-session-count") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".shared") { 
            JeusTags.checkbox()
          }
          ; $_scalate_$_context << ("</div>\n")
      }
 ;
      // The advanced layout holds the rarer settings; each group inside it wraps its fields in its
      // own table div.
      JeusTags.layout("advanced") {
          // This group is identified by a full message key passed as label, unlike the groups
          // below, which take a dot-prefixed key as their first argument.
          JeusTags.group(label = "message:server.sessionconfig.taplabel") { 
            $_scalate_$_context << ("<div class=\"table\">\n")
            ;
            JeusTags.field(".reload-persistent") { 
              JeusTags.checkbox()
            }
            ; $_scalate_$_context << ("</div>\n")
          }
        ;
        // Cookie, URL and SSL tracking are three separate checkboxes, so any mix of them can be
        // ticked.
        JeusTags.group(".tracking-mode") { 
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          JeusTags.field(".cookie") { 
            JeusTags.checkbox()
          }
          ;
          JeusTags.field(".url") { 
            JeusTags.checkbox()
          }
          ;
          JeusTags.field(".ssl") { 
            JeusTags.checkbox()
          }
          ; $_scalate_$_context << ("</div>\n")
        }
        ;
        JeusTags.group(".session-cookie") { 
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          JeusTags.field(".cookie-name") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".version") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".domain") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".path") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".max-age") { 
            JeusTags.input()
          }
          ;
          JeusTags.field(".secure") { 
            JeusTags.checkbox()
          }
          ;
          JeusTags.field(".http-only") { 
            JeusTags.checkbox()
          }
          ;
          // Same-site is the only field on this page rendered as a select; the others are inputs
          // or checkboxes.
          JeusTags.field(".same-site") { 
            JeusTags.select()
          }
          ;
          JeusTags.field(".comment") { 
            JeusTags.input()
          }
          ; $_scalate_$_context << ("</div>\n")
        }
      }
    ; $_scalate_$_context << ("<div class=\"lineBar\"></div>\n")
    ; JeusTags.render("buttons")
    ; $_scalate_$_context << ("</form>\n")
    }
  }
  
}
