/*
 * Renders the custom security service page, where a table lists every service in
 * securityServiceList under a header add button. Each row links to that service's edit URI and
 * shows its properties and a remove button. When a model attribute is present, a form below the
 * table edits that service, and createMode decides whether its class name is an input or fixed
 * text. Add and remove buttons are disabled whenever JeusTags.hasLock is false.
 */
package scalate.security.manager

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

object $_scalate_$customserviceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val domainName: String = $_scalate_$_context.attribute("domainName")
    val securityServiceList: List[SecurityServiceType] = $_scalate_$_context.attribute("securityServiceList")
    // Defaults to null, and then only the table is shown and no edit form is rendered.
    val model: SecurityServiceType = $_scalate_$_context.attributeOrElse("model", null)
    // Defaults to false, meaning an existing service is being edited.
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.custom-service"))) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.custom-service"
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (4)))
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.security.custom-service", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"
      // Each case number selects a table column: 1 is the linked class name, 2 is the properties
      // and 3 is the action buttons with their own header.
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render[SecurityServiceType](null, securityServiceList, customRow = null) {
        case 1 => Item("message:header.classname", "30%") { (index: Int, row: SecurityServiceType) =>
          // Links each row to its own service URI, filling the placeholders with domainName and
          // the row's class name in that order.
          val url = JeusTags.buildUri("/security/{domainName}/customservice/{classname}", domainName, row.getClassname)
          $_scalate_$_context << "<a"
          $_scalate_$_context << attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << indent("", $_scalate_$_context.value(row.getClassname))
          $_scalate_$_context << "</a>\n"
        }
        case 2 => Item("message:header.property") { (index: Int, row: SecurityServiceType) =>
          // Joins the properties as name=value pairs separated by commas, so properties a=1 and
          // b=2 show as a=1,b=2, and a service with no properties shows an empty cell.
          $_scalate_$_context << indent("", $_scalate_$_context.value((for (p <- row.getProperty) yield p.getName + "=" + p.getValue).mkString(",")))
          $_scalate_$_context << "\n"
        }
        case 3 => Item("90px", List("center"), Head(() => {
          val url = JeusTags.buildUri("/security/{domainName}/customservice", domainName)
          // The header add button targets the collection URI, which has no class name, and is
          // disabled when no lock is held.
          JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock), "action" -> (url)))
        })) { (index: Int, row: SecurityServiceType) =>
          val url = JeusTags.buildUri("/security/{domainName}/customservice/{classname}", domainName, row.getClassname)
          // Each row's remove button sends a delete to that service's own URI.
          JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock), "action" -> (url)))
        }
      }))
      $_scalate_$_context << "\n"
      if (model != null) {
        $_scalate_$_context << "<form"
        $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
        $_scalate_$_context << ">\n"
        JeusTags.render("createMode")
        JeusTags.render("fieldIcons")
        JeusTags.render("buttons")
        JeusTags.layout("basic") {
          $_scalate_$_context << "<div class=\"table\">\n"
          JeusTags.field(".classname") {
            // A class name can be typed only when creating; for an existing service it is printed
            // as text from the model.
            if (createMode) {
              JeusTags.input()
            } else {
              $_scalate_$_context << indent("", $_scalate_$_context.value(model.getClassname()))
              $_scalate_$_context << "\n"
            }
          }
          JeusTags.field(".property", example = "message:common.ex.name_equal_value") {
            JeusTags.textarea()
          }
          $_scalate_$_context << "</div>\n"
        }
        $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
        JeusTags.render("buttons")
        $_scalate_$_context << "</form>\n"
      }
    }
  }
}

// Delegates rendering to the companion object.
class $_scalate_$customserviceEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$customserviceEdit_scaml.$_scalate_$render(context)
}
