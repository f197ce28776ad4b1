/*
 * Renders the subject-validation page of a security domain inside the main layout. A form posts
 * back to the current request URI and holds the checkbox for the default subject validation
 * service, with buttons that include delete above and below it. A second section lists the custom
 * services from subjectValidationList: column 1 links each class name to its service page, and
 * column 2 puts an add button in the header and a remove button in each row. JeusTags.base is set
 * before the first field and extended before the custom table, so each field key is read after the
 * base that matches it.
 */
package scalate.security.manager.securityservice.subjectvalidation

import jeus.tool.webadmin.tags._
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.Template
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$subjectEdit_scaml {

  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")

    // Grouping is turned off so numbers written through this context carry no thousands
    // separators.
    context.numberFormat.setGroupingUsed(false)
    val domainName = $_scalate_$_context.attribute[String]("domainName")
    // Falls back to Nil, so the custom table has no rows when the attribute is not set.
    val subjectValidationList = $_scalate_$_context.attributeOrElse[List[SecurityServiceType]]("subjectValidationList", Nil)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("base" -> ("domain.security-manager.security-domains.security-domain.subject-validation"), "title" -> ("message:pageName.security.subject-validationn"))) {

      JeusTags.base = ("domain.security-manager.security-domains.security-domain.subject-validation")

      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (3), "second" -> (6)))
      $_scalate_$_context << "<form"
      // The action is the current request URI, so the form submits to the page that rendered it.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      JeusTags.render("fieldIcons")

      JeusTags.render("buttons", Map("addition" -> (List("delete"))))

      JeusTags.layout("basic") {

        $_scalate_$_context << "<div class=\"table\">\n"

        JeusTags.field(".default-subject-validation-service") {
          JeusTags.checkbox()
        }

        $_scalate_$_context << "</div>\n"
      }

      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      JeusTags.render("buttons", Map("addition" -> (List("delete"))))
      $_scalate_$_context << "</form>\n"

      JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.subject-validationn.custom"))) {

        // Appending turns the base into
        // "domain.security-manager.security-domains.security-domain.subject-validation.custom-subject-validation-service",
        // the same base the single-service page sets.
        JeusTags.base += ".custom-subject-validation-service"
        // table of custom services: class name links to the service page, last column holds add/remove buttons
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.render(null, subjectValidationList) {
          case 1 => Item[SecurityServiceType]("message:header.classname") { (index, row) =>
            // The placeholders are filled in order, so domainName goes into {domainName} and the
            // row's class name into {classname}.
            val url = JeusTags.buildUri("/security/{domainName}/securityservice/subject/service/{classname}", domainName, row.getClassname)
            $_scalate_$_context << "<a"
            $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
            $_scalate_$_context << ">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getClassname))
            $_scalate_$_context << "</a>\n"
          }
          case 2 => Item[SecurityServiceType]("90px", List("center"), Head(() => {
            val url = JeusTags.buildUri("/security/{domainName}/securityservice/subject/service", domainName)
            // Without the lock, the add button is rendered disabled.
            JeusTags.render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "bt_add", "name" -> "create", "disabled" -> !JeusTags.hasLock, "action" -> url))
          })) { (index, row) =>
            val url = JeusTags.buildUri("/security/{domainName}/securityservice/subject/service/{classname}", domainName, row.getClassname)
            // Sends a delete to the service's own URI, the same one the class-name link in column
            // 1 uses.
            JeusTags.render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !JeusTags.hasLock, "action" -> url))
          }
        }))
        $_scalate_$_context << "\n"
      }
    }
  }
}

class $_scalate_$subjectEdit_scaml extends Template {
  /**
   * Delegates to the object's render, which reads every attribute it needs from the given context.
   */
  def render(context: RenderContext): Unit = $_scalate_$subjectEdit_scaml.$_scalate_$render(context)
}
