/*
 * Renders the active-management settings page for a server's EJB engine as a form, wrapped in the
 * main layout. The object's render method writes all of the output, and the class only forwards a
 * Template render call to it. Output is written in this order: server menu, form opening, field
 * icons and top buttons, the basic fields, the advanced e-mail group, then the bottom buttons and
 * form close. JeusTags.base is shared state on the JeusTags object, so it is set before any other
 * JeusTags call.
 */
package scalate.servers.server.engine.ejbengine

object $_scalate_$activemanagement_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext): Unit = {
    // The servlet context is read from the "context" attribute, and it supplies the layout, menu
    // rendering, request URI and number format used below.
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping on the java.text.NumberFormat, so a value such as 10000 prints as
    // 10000 rather than 10,000.
    context.numberFormat.setGroupingUsed(false)

    // The title is passed as a literal string with a message: prefix, not as resolved text.
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.server.activemanagement"))) {
      // Every field and group name below starts with a dot. Because base is a shared member, each
      // of these pages assigns its own value before its first field call.
      jeus.tool.webadmin.tags.JeusTags.base = "domain.servers.server.ejb-engine.active-management"
      // Server menu indices 2, 2, 1. The engine and timer pages in this package pass the same
      // first two values, with 0 and 2 as third.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> (2), "second" -> (2), "third" -> (1)))
      $_scalate_$_context << "<form"
      // The form posts back to the current request URI. The false argument tells Scalate not to
      // sanitize the URI text.
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method","post"), ("action","" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      jeus.tool.webadmin.tags.JeusTags.`render`("fieldIcons")
      // This button set is rendered again after the advanced section, so the same buttons appear
      // above and below the fields.
      jeus.tool.webadmin.tags.JeusTags.`render`("buttons", Map("addition" -> List("delete")))

      jeus.tool.webadmin.tags.JeusTags.`layout`("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        jeus.tool.webadmin.tags.JeusTags.`field`(".max-blocked-thread") { jeus.tool.webadmin.tags.JeusTags.`input`() }
        jeus.tool.webadmin.tags.JeusTags.`field`(".max-idle-time") {
          jeus.tool.webadmin.tags.JeusTags.`input`()
          $_scalate_$_context << "<span class=\"unit\">"
          // The unit shown after the idle-time input is the localized common.ms message.
          $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.SpringTags.`message`("common.ms")))
          $_scalate_$_context << "</span>\n"
        }
        $_scalate_$_context << "</div>\n"
      }

      jeus.tool.webadmin.tags.JeusTags.`layout`("advanced") {
        $_scalate_$_context << "<div class=\"table\"></div>\n"

        // The e-mail notification group gets a tail attribute of checkboxForGroup and explicitly
        // leaves binding on with noBinding = false.
        jeus.tool.webadmin.tags.JeusTags.`group`(".email-notify", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n"
          jeus.tool.webadmin.tags.JeusTags.`field`(".smtp-host-address") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".from-address") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".sender-id") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          // This is the only field in the group that uses the password widget instead of input.
          jeus.tool.webadmin.tags.JeusTags.`field`(".sender-password") { jeus.tool.webadmin.tags.JeusTags.`password`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".to-address") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".property") { jeus.tool.webadmin.tags.JeusTags.`textarea`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".cc-address") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".bcc-address") { jeus.tool.webadmin.tags.JeusTags.`input`() }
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
 * Holds no state of its own and delegates rendering to the object above.
 */
class $_scalate_$activemanagement_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext) = $_scalate_$activemanagement_scaml.$_scalate_$render(context)
}
