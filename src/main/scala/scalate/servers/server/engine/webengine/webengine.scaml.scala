/*
 * Builds the admin page for a server's web engine settings as an HTML form that posts back to the
 * current request URI. The basic section holds four fields: error stack traces, async timeout
 * threads, properties and the default error page. The advanced section nests groups for request
 * and response encoding, cookie header writing, custom response headers, monitoring intervals and
 * blocked URL patterns. JeusTags.base is set before any of these tags run, and a row of buttons is
 * rendered before the basic section and again after the line bar.
 */
package scalate.servers.server.engine.webengine

import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.tags.SpringTags
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

class $_scalate_$webengine_scaml extends org.fusesource.scalate.Template {
  /**
   * Stateless entry point; the object's render does all the writing.
   */
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$webengine_scaml.$_scalate_$render(context)
  }
}

object $_scalate_$webengine_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    // Besides the form action, the servlet context supplies the layout and menu calls.
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Grouping is disabled so that numbers written later, such as an interval of 5000, print as
    // 5000 instead of 5,000.
    context.numberFormat.setGroupingUsed(false)
;
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.web-engine")) {
      // Assigned first inside the layout body so that every later JeusTags call in this render
      // sees this value.
      JeusTags.base = "domain.servers.server.web-engine"
    ;
      // The third menu value here is 0, while the JSP engine and session pages pass 1 and 5.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 2, "second" -> 0, "third" -> 0))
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
          JeusTags.field(".attach-stacktrace-on-error") { 
            JeusTags.checkbox()
          }
          ;
          JeusTags.field(".async-timeout-min-threads") { 
            JeusTags.input()
          }
          ;
          // This field passes a second key, "properties.property", along with an example message
          // key, and renders a textarea rather than a single input.
          JeusTags.field(".properties", "properties.property", example = "message:common.ex.key_equal_value") { 
            JeusTags.textarea()
          }
          ;
          JeusTags.field(".default-error-page") { 
            JeusTags.input()
          }
          ; $_scalate_$_context << ("</div>\n")
      }
 ;
      // The empty table div comes before the first group, and the encoding and cookie-policy
      // groups open the same way before their nested groups.
      JeusTags.layout("advanced") {
        $_scalate_$_context << ("<div class=\"table\"></div>\n")
        ;
        // Three subgroups sit inside encoding, each with "tail" set to "checkboxForGroup" and
        // noBinding passed as false.
        JeusTags.group(".encoding") {
          $_scalate_$_context << ("<div class=\"table\"></div>\n")
        ;
          // The choiceGroup value ties these fields together. For example, ".default" and
          // ".forced" here share "request-url-encodingGroup", while the same keys in the next
          // group use "request-encodingGroup", so choices never cross groups.
          JeusTags.group(".request-url-encoding", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) { 
            $_scalate_$_context << ("<div class=\"table\">\n")
            ;
            JeusTags.field(".default", attributes = Map("front" -> "choice", "choiceGroup" -> "request-url-encodingGroup")) { 
              JeusTags.input()
            }
            ;
            JeusTags.field(".forced", attributes = Map("front" -> "choice", "choiceGroup" -> "request-url-encodingGroup")) { 
              JeusTags.input()
            }
            ; $_scalate_$_context << ("</div>\n")
          }
          ;
          // Request encoding adds a third choice, ".client-override", between default and forced,
          // and all three share one choiceGroup.
          JeusTags.group(".request-encoding", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) { 
            $_scalate_$_context << ("<div class=\"table\">\n")
            ;
            JeusTags.field(".default", attributes = Map("front" -> "choice", "choiceGroup" -> "request-encodingGroup")) { 
              JeusTags.input()
            }
            ;
            JeusTags.field(".client-override", attributes = Map("front" -> "choice", "choiceGroup" -> "request-encodingGroup")) { 
              JeusTags.input()
            }
            ;
            JeusTags.field(".forced", attributes = Map("front" -> "choice", "choiceGroup" -> "request-encodingGroup")) { 
              JeusTags.input()
            }
            ; $_scalate_$_context << ("</div>\n")
          }
          ;
          // Response encoding has only the default and forced choices, under its own choiceGroup.
          JeusTags.group(".response-encoding", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) { 
            $_scalate_$_context << ("<div class=\"table\">\n")
            ;
            JeusTags.field(".default", attributes = Map("front" -> "choice", "choiceGroup" -> "response-encodingGroup")) { 
              JeusTags.input()
            }
            ;
            JeusTags.field(".forced", attributes = Map("front" -> "choice", "choiceGroup" -> "response-encodingGroup")) { 
              JeusTags.input()
            }
            ; $_scalate_$_context << ("</div>\n")
          }
        }
        ;
        // Cookie policy holds one nested group whose two fields set URL-encoding and charset rules
        // for writing cookie values on headers.
        JeusTags.group(".cookie-policy") {
          $_scalate_$_context << ("<div class=\"table\"></div>\n")
          ;
          JeusTags.group(".write-value-on-header-policy") { 
            $_scalate_$_context << ("<div class=\"table\">\n")
            ;
            JeusTags.field(".apply-url-encoding-rule") { 
              JeusTags.checkbox()
            }
            ;
            JeusTags.field(".charset-encoding") { 
              JeusTags.input()
            }
            ; $_scalate_$_context << ("</div>\n")
          }
        }
        ;
        JeusTags.group(".response-header") { 
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          // Like properties, this textarea passes a second key and an example message key, here
          // "responseHeader.customHeader.headerField" with a name-equals-value example.
          JeusTags.field(".custom-header", "responseHeader.customHeader.headerField", example = "message:common.ex.name_equal_value") { 
            JeusTags.textarea()
          }
          ;
          $_scalate_$_context << ("</div>\n")
        }
        ;
        // Each of the three monitoring inputs is followed by a unit span. The span's text comes
        // from the "common.ms" message, looked up through SpringTags and passed to
        // RenderHelper.indent with an empty indent.
        JeusTags.group(".monitoring") { 
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          JeusTags.field(".check-thread-pool") { 
            JeusTags.input()
            ; $_scalate_$_context << ("<span class=\"unit\">")
            ;$_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))))
;
            $_scalate_$_context << ("</span>\n") }
          ;
          JeusTags.field(".check-class-reload") { 
            JeusTags.input()
            ; $_scalate_$_context << ("<span class=\"unit\">")
            ;$_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))))
;
            $_scalate_$_context << ("</span>\n") }
          ;
          JeusTags.field(".check-session") { 
            JeusTags.input()
            ; $_scalate_$_context << ("<span class=\"unit\">")
            ;$_scalate_$_context << (RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))))
;
            $_scalate_$_context << ("</span>\n") }
          ; $_scalate_$_context << ("</div>\n")
        }
        ;
        JeusTags.group(".blocked-url-patterns") { 
          $_scalate_$_context << ("<div class=\"table\">\n")
          ;
          // These two checkboxes, unlike every other checkbox in these pages, pass default = true.
          JeusTags.field(".deny-last-space-character") { 
            JeusTags.checkbox(default = true)
          }
          ;
          JeusTags.field(".deny-null-character") { 
            JeusTags.checkbox(default = true)
          }
          ;
          // Encoded and decoded patterns are separate textareas, so each can list several
          // patterns.
          JeusTags.field(".encoded-pattern") { 
            JeusTags.textarea()
          }
          ;
          JeusTags.field(".decoded-pattern") { 
            JeusTags.textarea()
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
