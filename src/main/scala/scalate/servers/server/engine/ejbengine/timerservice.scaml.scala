/*
 * Renders the timer-service settings page for a server's EJB engine as a form that posts back to
 * its own URI, inside the main layout. The object's render method produces all output, and the
 * class only forwards a Template render call to it. In order, the page has the menu, icons and top
 * buttons, then a basic layout with persistence and retry fields, then an advanced layout with a
 * thread-pool group and a database-setting group, and finally the bottom buttons. JeusTags.base is
 * shared state assigned before every other JeusTags call.
 */
package scalate.servers.server.engine.ejbengine

object $_scalate_$timerservice_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // With grouping off, a value such as 60000 renders as 60000 rather than 60,000.
    context.numberFormat.setGroupingUsed(false)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.server.timerservice"))) {
      // Assigned before the field calls, whose dot-prefixed names follow it. This page's base
      // extends the engine page's base with .timer-service.
      jeus.tool.webadmin.tags.JeusTags.base = "domain.servers.server.ejb-engine.timer-service"
      // Third menu index 2, after 0 and 1 on the engine and active-management pages.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> (2), "second" -> (2), "third" -> (2)))
      $_scalate_$_context << "<form"
      // Posts back to the unsanitized current request URI.
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method","post"), ("action","" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      jeus.tool.webadmin.tags.JeusTags.`render`("fieldIcons")
      // Top buttons, repeated with the same Map before the form closes.
      jeus.tool.webadmin.tags.JeusTags.`render`("buttons", Map("addition" -> List("delete")))

      jeus.tool.webadmin.tags.JeusTags.`layout`("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // Persistence support is the only checkbox field on this page.
        jeus.tool.webadmin.tags.JeusTags.`field`(".support-persistence") { jeus.tool.webadmin.tags.JeusTags.`checkbox`() }
        jeus.tool.webadmin.tags.JeusTags.`field`(".max-retrial-count") { jeus.tool.webadmin.tags.JeusTags.`input`() }
        jeus.tool.webadmin.tags.JeusTags.`field`(".retrial-interval") { jeus.tool.webadmin.tags.JeusTags.`input`() }
        $_scalate_$_context << "</div>\n"
      }

      jeus.tool.webadmin.tags.JeusTags.`layout`("advanced") {
        $_scalate_$_context << "<div class=\"table\"></div>\n"
        // The thread-pool group has no tail attribute, while the database-setting group below has
        // one.
        jeus.tool.webadmin.tags.JeusTags.`group`(".thread-pool") {
          $_scalate_$_context << "<div class=\"table\">\n"
          jeus.tool.webadmin.tags.JeusTags.`field`(".min") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".max") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".period") {
            jeus.tool.webadmin.tags.JeusTags.`input`()
            $_scalate_$_context << "<span class=\"unit\">"
            // Localized common.ms unit after the period input, the only field here with a unit.
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.SpringTags.`message`("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          $_scalate_$_context << "</div>\n"
        }

        // This group carries a checkboxForGroup tail with binding left on.
        jeus.tool.webadmin.tags.JeusTags.`group`(".database-setting", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n"
          // The vendor is the only field on the page that uses a select widget.
          jeus.tool.webadmin.tags.JeusTags.`field`(".db-vendor") { jeus.tool.webadmin.tags.JeusTags.`select`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".data-source-id") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          $_scalate_$_context << "</div>\n"
        }
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      jeus.tool.webadmin.tags.JeusTags.`render`("buttons", Map("addition" -> List("delete")))
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * Keeps no state and forwards rendering to the object's method.
 */
class $_scalate_$timerservice_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext) = $_scalate_$timerservice_scaml.$_scalate_$render(context)
}
