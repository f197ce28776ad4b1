/*
 * Renders the audit settings page of a security domain inside the main layout, with the security
 * menu on its third entry and fifth sub-entry. The page has two parts: a form that posts back to
 * the current request URI with the default audit service fields, and a table of custom audit
 * services built from the "auditList" attribute. Both parts take their field keys from the shared
 * JeusTags.base. That value is set first and is only extended for the table, after the form has
 * closed.
 */
package scalate.security.manager.securityservice.audit

import _root_.scala.collection.JavaConversions._

import _root_.jeus.tool.webadmin.tags._

import _root_.jeus.xml.binding.jeusDD._

object $_scalate_$auditEdit_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext):Unit = {
    
    val context = $_scalate_$_context.attribute("context").asInstanceOf[org.fusesource.scalate.servlet.ServletRenderContext]
    // Grouping is turned off so numbers print without separators, for example 1234 rather than
    // 1,234.
    context.numberFormat.setGroupingUsed(false)
  val domainName = $_scalate_$_context.attribute("domainName").asInstanceOf[String]
  /**
   * When the "auditList" attribute is missing this falls back to Nil, so the table renders with no
   * rows.
   */
  val auditList = $_scalate_$_context.attributeOrElse[List[SecurityServiceType]]("auditList", Nil)
  
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("base" -> ("domain.security-manager.security-domains.security-domain.audit"), "title" -> ("message:pageName.security.audit"))) {
      // Sets the shared base before any field or table is rendered, so the relative keys below
      // resolve against the audit section.
      JeusTags.base = "domain.security-manager.security-domains.security-domain.audit"
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (3), "second" -> (5)))
  $_scalate_$_context << ("<form")
  // The action is the current request URI, so submitting posts back to the page that rendered it.
  $_scalate_$_context << (org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(( "method" , ("post") ),( "action" , ("" + $_scalate_$_context.value(context.requestUri, false) + "") ))))
  $_scalate_$_context << (">\n")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons", Map("addition" -> (List("delete"))))
      JeusTags.layout("basic") {
  $_scalate_$_context << ("<div class=\"table\"></div>\n")
        JeusTags.group(".default-audit-service") {
  $_scalate_$_context << ("<div class=\"table\">\n")
          JeusTags.field(".audit-level") {
            JeusTags.input()
          }
  $_scalate_$_context << ("</div>\n")
          JeusTags.group(".config-file") {
  $_scalate_$_context << ("<div class=\"table\">\n")
            JeusTags.field(".filename") {
              JeusTags.input()
            }
            JeusTags.field(".filepath") {
              JeusTags.input()
            }
  $_scalate_$_context << ("</div>\n")
          }
        }
      }
  $_scalate_$_context << ("<div class=\"lineBar\"></div>\n")
      JeusTags.render("buttons", Map("addition" -> (List("delete"))))
  $_scalate_$_context << ("</form>\n")
      JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.audit.customservice"))) {
        // Appends to the base inside this layout only, so that it comes after every field of the
        // form above.
        JeusTags.base = (JeusTags.base + ".custom-audit-service")
  // Column 1 links each row's class name to its own page, and column 2 holds the add and remove
  // buttons.
  $_scalate_$_context << (org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value( Table.render[SecurityServiceType](null, auditList) {

          case 1 => 
            Item[SecurityServiceType]("message:header.classname") { (index, row) => {
  /**
   * Fills {domainName} and {classname} in order, giving one URL per row for that service.
   */
  val url = JeusTags.buildUri("/security/{domainName}/securityservice/audit/service/{classname}", domainName, row.getClassname)
  $_scalate_$_context << ("<a")
  $_scalate_$_context << (org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(( "href" , ("" + $_scalate_$_context.value(url, false) + "") ))))
  $_scalate_$_context << (">")
  $_scalate_$_context << (org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getClassname))) // classname
  $_scalate_$_context << ("</a>\n")
            }}
          case 2 => 
            Item[SecurityServiceType]("90px", List("center"), Head(() => {

              val url = JeusTags.buildUri("/security/{domainName}/securityservice/audit/service", domainName)
              // The add button targets the service collection URL and is disabled when
              // JeusTags.hasLock is false.
              JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock), "action" -> (url)))

            })) { (index, row) => {

          val url = JeusTags.buildUri("/security/{domainName}/securityservice/audit/service/{classname}", domainName, row.getClassname)
          // Sends a delete to the row's own service URL, and like the add button it is disabled
          // without the lock.
          JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock), "action" -> (url)))

            }}
        })))
  $_scalate_$_context << ("\n")
      }
    }
  }
}
/**
 * Template entry point that hands its render context straight to the object's render method.
 */
class $_scalate_$auditEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$auditEdit_scaml.$_scalate_$render(context)
  }
}
