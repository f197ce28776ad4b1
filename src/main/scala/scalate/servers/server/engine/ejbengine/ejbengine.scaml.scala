/*
 * Renders the EJB engine settings page for a server as a form that posts back to its own URI,
 * inside the main layout. The object's render method writes all output in sequence, and the class
 * only forwards a Template render call to it. After the menu, icons and top buttons, the basic
 * layout holds a resolution field with a millisecond unit and a dynamic-proxy checkbox. The
 * advanced layout holds a user-notify checkbox, an async-service group and an invoke-http group,
 * followed by the bottom buttons and form close. JeusTags.base is shared state, so it is set
 * before any other JeusTags call.
 */
package scalate.servers.server.engine.ejbengine

object $_scalate_$ejbengine_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext): Unit = {
    // The servlet context comes from the "context" attribute and supplies the layout, menu,
    // request URI and number format.
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Disables grouping separators, so a number like 10000 is written without a comma.
    context.numberFormat.setGroupingUsed(false)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.server.ejb-engine"))) {
      // This base is the parent of the two sub-pages in this package, whose base strings append
      // .active-management and .timer-service to it.
      jeus.tool.webadmin.tags.JeusTags.base = "domain.servers.server.ejb-engine"
      // Third menu index 0. The active-management and timer pages use 1 and 2 under the same first
      // two indices.
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> (2), "second" -> (2), "third" -> (0)))
      $_scalate_$_context << "<form"
      // The action is the current request URI, written unsanitized because of the false argument.
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method","post"), ("action","" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      jeus.tool.webadmin.tags.JeusTags.`render`("fieldIcons")
      // Top button bar. The same Map is passed again before the form closes.
      jeus.tool.webadmin.tags.JeusTags.`render`("buttons", Map("addition" -> List("delete")))

      jeus.tool.webadmin.tags.JeusTags.`layout`("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        jeus.tool.webadmin.tags.JeusTags.`field`(".resolution") {
          jeus.tool.webadmin.tags.JeusTags.`input`()
          $_scalate_$_context << "<span class=\"unit\">"
          // Localized common.ms unit label placed after the resolution input.
          $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.SpringTags.`message`("common.ms")))
          $_scalate_$_context << "</span>\n"
        }
        // This boolean setting uses a checkbox rather than a text input.
        jeus.tool.webadmin.tags.JeusTags.`field`(".use-dynamic-proxy-for-ejb2") { jeus.tool.webadmin.tags.JeusTags.`checkbox`() }
        $_scalate_$_context << "</div>\n"
      }

      jeus.tool.webadmin.tags.JeusTags.`layout`("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        jeus.tool.webadmin.tags.JeusTags.`field`(".enable-user-notify") { jeus.tool.webadmin.tags.JeusTags.`checkbox`() }
        $_scalate_$_context << "</div>\n"
        // This group passes only its name, with no tail attribute, unlike the invoke-http group
        // below.
        jeus.tool.webadmin.tags.JeusTags.`group`(".async-service") {
          $_scalate_$_context << "<div class=\"table\">\n"
          jeus.tool.webadmin.tags.JeusTags.`field`(".thread-min") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".thread-max") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".access-timeout") {
            jeus.tool.webadmin.tags.JeusTags.`input`()
            $_scalate_$_context << "<span class=\"unit\">"
            // The access-timeout input gets the same common.ms unit span as resolution.
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(jeus.tool.webadmin.tags.SpringTags.`message`("common.ms")))
            $_scalate_$_context << "</span>\n"
          }
          $_scalate_$_context << "</div>\n"
        }

        // The invoke-http group gets a checkboxForGroup tail and keeps binding on with noBinding =
        // false.
        jeus.tool.webadmin.tags.JeusTags.`group`(".invoke-http", noBinding = false, attributes = Map("tail" -> "checkboxForGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n"
          jeus.tool.webadmin.tags.JeusTags.`field`(".url") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          jeus.tool.webadmin.tags.JeusTags.`field`(".http-port") { jeus.tool.webadmin.tags.JeusTags.`input`() }
          $_scalate_$_context << "</div>\n"
        }
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      // Bottom copy of the top button bar, written just before the closing form tag.
      jeus.tool.webadmin.tags.JeusTags.`render`("buttons", Map("addition" -> List("delete")))
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * A stateless wrapper whose render forwards to the object's method.
 */
class $_scalate_$ejbengine_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext) = $_scalate_$ejbengine_scaml.$_scalate_$render(context)
}
