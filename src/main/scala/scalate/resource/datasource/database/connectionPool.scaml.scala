/*
 * Renders the connection pool settings page as an HTML form inside the main layout. Markup is
 * written straight to the render context, while JeusTags emits each labelled field. Before any
 * field is drawn, the render sets JeusTags.base, which is shared state on JeusTags that the
 * database page overwrites with its own value. It then draws the data source menu with this page
 * selected. Fields are split into a basic and an advanced layout, each made of groups whose rows
 * sit in a table div, with a button bar above and below; the class at the end is the Template
 * entry point and only forwards to the object.
 */
package scalate.resource.datasource.database
import _root_.org.fusesource.scalate.{RenderContext, Template}
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper
import _root_.scala.collection.immutable.Map
import jeus.tool.webadmin.tags.{JeusTags, SpringTags}

object $_scalate_$connectionPool_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    // The servlet-aware context comes from the "context" attribute; it supplies the layout, the
    // menu rendering and the request URI used for the form action.
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // With grouping off, numbers pass through context.value without separators, so 10000 is
    // written as 10000 rather than 10,000.
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map[String, AnyRef]("title" -> "message:pageName.resources.database.connectionpool")) {
      // This must be assigned inside the layout body and before the first field, because base is
      // one shared value and the database page sets a different one.
      JeusTags.base = "domain.resources.data-source.database.connection-pool"
      // Index 1 marks the connection pool entry of the data source menu; the database page passes
      // 0.
      context.render("/WEB-INF/scalate/menu/resource/datasource.scaml", Map[String, Any]("selected" -> 1))
      $_scalate_$_context << "<form"
      // The form posts back to the URI of the current request, so the submit reaches the same
      // handler that served this page.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("fieldIcons")
      // The button bar is drawn here and again after the advanced layout, giving one at each end
      // of a long form.
      JeusTags.render("buttons")
      JeusTags.layout("basic"){
        $_scalate_$_context << "<div class=\"table\"></div>\n"
        JeusTags.group(".pooling"){
          $_scalate_$_context << "<div class=\"table\">\n"
            JeusTags.field(".min"){
              JeusTags.input()
            }
            JeusTags.field(".max"){
              JeusTags.input()
            }
            JeusTags.field(".step"){
              JeusTags.input()
            }
            JeusTags.field(".period"){
              JeusTags.input()
              // Each millisecond field gets its unit label from the common.ms message, repeated
              // after every such input.
              $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
            }
          $_scalate_$_context << "</div>\n"
        }
        JeusTags.group(".wait-free-connection"){
          $_scalate_$_context << "<div class=\"table\">\n"
            JeusTags.field(".enable-wait"){
              JeusTags.checkbox()
            }
            JeusTags.field(".wait-time"){
              JeusTags.input()
              $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
            }
          $_scalate_$_context << "</div>\n"
        }
        // Only this group passes noBinding explicitly and an attributes map with tail set to
        // checkboxForGroup; the others use the defaults.
        JeusTags.group(".connection-validation", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")){
          $_scalate_$_context << "<div class=\"table\">\n"
            JeusTags.field(".check-query"){
              JeusTags.input()
            }
            JeusTags.field(".check-query-timeout"){
              JeusTags.input()
              $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
            }
            JeusTags.field(".non-validation-interval"){
              JeusTags.input()
              $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
            }
            JeusTags.field(".check-query-period"){
              JeusTags.input()
              $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
            }
            JeusTags.field(".check-query-class"){
              JeusTags.input()
            }
            JeusTags.field(".check-query-retrial-count"){
              JeusTags.input()
            }
            JeusTags.field(".destroy-policy-on-check-query"){
              JeusTags.select()
            }
          $_scalate_$_context << "</div>\n"
        }
      }
      JeusTags.layout("advanced"){
        $_scalate_$_context << "<div class=\"table\"></div>\n"
        // The empty key gives an untitled group, and the connection trace group is nested inside
        // it after its table div closes.
        JeusTags.group(""){
          $_scalate_$_context << "<div class=\"table\">\n"
            JeusTags.field(".delegation-datasource"){
              JeusTags.input()
            }
            JeusTags.field(".max-use-count"){
              JeusTags.input()
            }
            JeusTags.field(".delegation-dba"){
              JeusTags.input()
            }
            JeusTags.field(".dba-timeout"){
              JeusTags.input()
              $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
            }
            JeusTags.field(".stmt-caching-size"){
              JeusTags.input()
            }
            JeusTags.field(".stmt-fetch-size"){
              JeusTags.input()
            }
            JeusTags.field(".use-sql-trace"){
              JeusTags.checkbox()
            }
            JeusTags.field(".keep-connection-handle-open"){
              JeusTags.checkbox()
            }
            JeusTags.field(".init-sql"){
              JeusTags.input()
            }
          $_scalate_$_context << "</div>\n"
          JeusTags.group(".connection-trace"){
            $_scalate_$_context << "<div class=\"table\">\n"
              JeusTags.field(".enabled"){
                JeusTags.checkbox()
              }
              JeusTags.field(".get-connection-trace"){
                JeusTags.checkbox()
              }
              JeusTags.field(".auto-commit-trace"){
                JeusTags.checkbox()
              }
            $_scalate_$_context << "</div>\n"
          }
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      // The form closes after the second button bar, so both bars sit inside it.
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * The render method forwards the context to the object, which keeps no fields of its own.
 */
class $_scalate_$connectionPool_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$connectionPool_scaml.$_scalate_$render(context)
}
