/*
 * Renders the credential-mapping edit page inside the main layout and the security menu. The page
 * has a post form that submits back to the current request URI; it holds the default X.509
 * truststore path and password fields between two button bars. Below the form is a table of custom
 * mapping services taken from the credentialMappingList attribute. Each row links to that
 * service's own page and has a delete button, and the column header holds an add button.
 * JeusTags.base is set before any field is declared, because the keys that begin with "." are
 * written against it. The custom section adds ".custom-credential-mapping-service" to that base.
 * The companion class only hands its render call to the object.
 */
package scalate.security.manager.securityservice.credentialmapping
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.tags.Item
import jeus.tool.webadmin.tags.Head
import jeus.tool.webadmin.tags.Table

/**
 * mappingEdit.scaml
 */
object $_scalate_$mappingEdit_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    var context = $_scalate_$_context.attribute("context").asInstanceOf[org.fusesource.scalate.servlet.ServletRenderContext]
    // Turns off digit grouping so numbers printed on this page have no thousands separators.
    context.numberFormat.setGroupingUsed(false)
    val domainName = $_scalate_$_context.attribute("domainName").asInstanceOf[String]
    // If the attribute is missing, the default is Nil, so the table renders with no rows instead
    // of failing.
    val credentialMappingList = $_scalate_$_context.attributeOrElse("credentialMappingList", Nil).asInstanceOf[List[SecurityServiceType]]
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("base" -> "domain.security-manager.security-domains.security-domain.credential-mapping", "title" -> ("message:" + "pageName.security.credentialmapping"))) {
      // This must run before the groups and fields below, whose dotted keys are relative to this
      // base.
      JeusTags.base = "domain.security-manager.security-domains.security-domain.credential-mapping"
      /* 메뉴 */
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> 3, "second" -> 3))
      $_scalate_$_context << "<form"
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", ("" + $_scalate_$_context.value(context.requestUri, false) + ""))))
      $_scalate_$_context << ">\n";
      JeusTags.render("fieldIcons")
      // This bar adds a delete button to the standard buttons. The same bar is rendered again
      // after the fields, so the actions appear above and below the form.
      JeusTags.render("buttons", Map("addition" -> (List("delete"))))
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\"></div>\n";
        // The empty table divs come before each nested group is opened. The truststore fields sit
        // two groups deep, under the default service and then the X.509 mapping.
        JeusTags.group(".default-credential-mapping-service") {
          $_scalate_$_context << "<div class=\"table\"></div>\n";
          JeusTags.group(".x509-credential-mapping") {
            $_scalate_$_context << "<div class=\"table\">\n";
            JeusTags.field(".truststore-path", "defaultCredentialMappingService.x509CredentialMapping.truststorePath") {
              JeusTags.input()
            }
            JeusTags.field(".truststore-password", "defaultCredentialMappingService.x509CredentialMapping.truststorePassword") {
              JeusTags.password()
            }
            $_scalate_$_context << "</div>\n";
          }
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n";
      JeusTags.render("buttons", Map("addition" -> (List("delete"))))
      $_scalate_$_context << "</form>\n";
      /* 커스텀 리스트 테이블 */
      JeusTags.layout("subMain", Map("title" -> ("message:" + "pageName.security.credentialmapping.custom"))) {
        // The base is extended here, so the keys for the custom table resolve under the custom
        // service node rather than the default one.
        JeusTags.base = JeusTags.base + ".custom-credential-mapping-service"
        $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value({
          // The partial function maps each column number to its Item. Column 1 is the linked
          // classname and column 2 holds the add and delete buttons.
          Table.render(null, credentialMappingList) {
            case 1 =>
              Item("message:" + "header.classname") { (index:Int, row:SecurityServiceType) =>

                // Both arguments are given, domainName and then the row's classname, for the
                // {domainName} and {classname} placeholders.
                val url = JeusTags.buildUri("/security/{domainName}/securityservice/credentialmapping/service/{classname}", domainName, row.getClassname)

                $_scalate_$_context << "<a"
                $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("href", ("" + $_scalate_$_context.value(url, false) + ""))))
                $_scalate_$_context << ">";
                $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getClassname))
                $_scalate_$_context << "</a>\n";
              }
            case 2 =>
              // The second column is 90px wide and centred. Its header renders the add button,
              // which points at the service URI without a classname.
              Item("90px", List("center"), Head(() => {
                /* 커스텀 추가 버튼 */

                val url = JeusTags.buildUri("/security/{domainName}/securityservice/credentialmapping/service", domainName)

                // The button is disabled whenever JeusTags.hasLock is false. The delete buttons in
                // each row follow the same rule.
                JeusTags.render("formButton", Map("label" -> ("message:" + "common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock), "action" -> (url)))
              })) { (index:Int, row:SecurityServiceType) =>
                // This is the same per-row URI as the classname link, so deleting targets the
                // service that the row shows.
                val url = JeusTags.buildUri("/security/{domainName}/securityservice/credentialmapping/service/{classname}", domainName, row.getClassname)
                /* 삭제 버튼 */
                JeusTags.render("formButton", Map("label" -> ("message:" + "common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock), "action" -> (url)))
              }
          }
        }))
        $_scalate_$_context << "\n";
      }
    }
  }
}

/**
 * mappingEdit.scaml
 */
class $_scalate_$mappingEdit_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$mappingEdit_scaml.$_scalate_$render(context)
  }
}
