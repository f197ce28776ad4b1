/*
 * Renders the JAAS login configuration page. It has two parts: an edit form for the callback
 * handler class name, and below it a titled table of the configured login modules. The page reads
 * loginModuleList, which falls back to an empty list, and domainName from the render context.
 * Table.render gets a partial function from column number to Item. The three columns show a link
 * to each module, its control flag, and add/remove buttons whose URIs are built with
 * JeusTags.buildUri. Those buttons are disabled whenever JeusTags.hasLock is false.
 */
package scalate.security.manager.securityservice.authentication

import _root_.scala.collection.JavaConversions._
import _root_.org.fusesource.scalate.util.Measurements._
import _root_.jeus.tool.webadmin.model.ModelView._
import jeus.tool.webadmin.tags.{Head, Item, JeusTags, Table}

object $_scalate_$jaasloginconfig_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    // Falls back to Nil when the attribute is absent, so the table is still drawn, with just its
    // header and no rows.
    val loginModuleList = $_scalate_$_context.attributeOrElse[List[jeus.xml.binding.jeusDD.LoginModuleType]]("loginModuleList", Nil)
    // Used only in the URI templates below, filling the {domainName} placeholder of every link and
    // button.
    val domainName = $_scalate_$_context.attribute[String]("domainName")
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.security.authentication.jaas-login-service")) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.authentication.jaas-login-config"

      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> 3, "second" -> 0, "third" -> 1))

      $_scalate_$_context << "<form"
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      JeusTags.render("fieldIcons")

      JeusTags.render("buttons", Map("addition" -> List("delete")))

      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"

        JeusTags.field(".callback-handler-classname") {
          JeusTags.input()
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      JeusTags.render("buttons", Map("addition" -> List("delete")))

      // The form is closed before the table, so the table's add and remove buttons are not part of
      // the edit form; each one carries its own action URI.
      $_scalate_$_context << "</form>\n<h2 class=\"title\">\n"

      // The title is built from a message key and the current JeusTags.base, so it relies on base
      // having been assigned at the start of this layout body.
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.security.jaas-login-config", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"

      // Column numbers map to Item definitions; each Item's row closure receives the row index and
      // the LoginModuleType for that row.
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(Table.render(null, loginModuleList) {

        // The header is 200px wide, and each cell links to the module's own page. The two
        // placeholders of the URI template correspond in order to domainName and the row's class
        // name.
        case(1) => Item("message:header.login-module-classname", "200px") { (index: Int, row: jeus.xml.binding.jeusDD.LoginModuleType) =>
          var url = JeusTags.buildUri("/security/{domainName}/securityservice/jaas/login/{loginModuleClassname}", domainName, row.getLoginModuleClassname())

          $_scalate_$_context << "<a"
          $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getLoginModuleClassname()))
          $_scalate_$_context << "</a>\n"
        }

        case(2) => Item("message:header.control-flag") { (index: Int, row: jeus.xml.binding.jeusDD.LoginModuleType) =>
          $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getControlFlag()))
          $_scalate_$_context << "\n"
        }

        // This column has no header text; its Head closure draws the add button in the header cell
        // instead, and the column is 90px wide and centred.
        case(3) => Item("90px", List("center"), Head { () =>

          // The collection URI has no class-name segment, because the add button targets the list
          // as a whole rather than one module.
          val url = JeusTags.buildUri("/security/{domainName}/securityservice/jaas/login", domainName)

          JeusTags.render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create", "disabled" -> !JeusTags.hasLock, "action" -> url))
        }) { (index: Int, row: jeus.xml.binding.jeusDD.LoginModuleType) =>

          // Targets the same per-module URI as the link in column 1, but the button is sent with
          // method delete.
          val url = JeusTags.buildUri("/security/{domainName}/securityservice/jaas/login/{loginModuleClassname}", domainName, row.getLoginModuleClassname())
          JeusTags.render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del", "disabled" -> !JeusTags.hasLock, "action" -> url))
        }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

class $_scalate_$jaasloginconfig_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$jaasloginconfig_scaml.$_scalate_$render(context)
}
