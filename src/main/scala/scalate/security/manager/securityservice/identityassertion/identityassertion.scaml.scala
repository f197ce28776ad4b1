/*
 * Renders the identity-assertion settings page of the security menu inside the main layout, as a
 * form that posts back to the current request URI. The body sets a shared base path on JeusTags,
 * then writes HTML fragments through the render context between JeusTags group, field and input
 * calls, so output order follows call order. Three top-level groups share the choice group
 * identityAssertionGroup, and the two user-mapper groups nested under the X.509 group share
 * mapperGroup. The class at the end lets Scalate load the page and forwards to the object's render
 * method.
 */
package scalate.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.tags.JeusTags
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$identityassertion_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    // Later calls for number format, layout, menu rendering and the request URI all go through
    // this servlet render context.
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // With grouping turned off, a number such as 12345 is written as 12345 rather than 12,345 in
    // this page's output.
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml",Map("title" -> "message:pageName.security.identity-assertion")) {
      // JeusTags.base is shared state, assigned here before any group or field call in this body,
      // so those calls run with this base already set.
      JeusTags.base = "domain.security-manager.security-domains.security-domain.identity-assertion";
      // The three numbers are passed to the security menu under the keys first, second and third
      // for this page.
      context.render("/WEB-INF/scalate/menu/security.scaml",Map("first" -> 3,"second" -> 2,"third" -> 0))
      $_scalate_$_context << "<form";
      // The action is built from context.requestUri, so the form posts back to the same address
      // that served it.
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context,List(("method","post"),("action","" + $_scalate_$_context.value(context.requestUri,false) + "")))
      $_scalate_$_context << ">\n";
      JeusTags.render("fieldIcons");
      // The same buttons with the extra delete entry are rendered again after the groups, so they
      // appear both above and below the form content.
      JeusTags.render("buttons",Map("addition" -> _root_.scala.List("delete")));
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\"></div>\n";
        JeusTags.group(".default-identity-assertion-service",noBinding = false,attributes = Map("front" -> "choice","choiceGroup" -> "identityAssertionGroup")) {
          $_scalate_$_context << "<div class=\"table\"></div>\n";
          JeusTags.group(".x509-identity-assertion") {
            $_scalate_$_context << "<div class=\"table\">\n";
            JeusTags.field(".config-file.filename") {
              JeusTags.input()
            }
            JeusTags.field(".config-file.filepath") {
              JeusTags.input()
            }
            $_scalate_$_context << "</div>\n";
            JeusTags.group(".default-user-mapper",noBinding = false,attributes = Map("front" -> "choice","choiceGroup" -> "mapperGroup")) {
              $_scalate_$_context << "<div class=\"table\">\n";
              JeusTags.field(".cert-attr-type") {
                JeusTags.input()
              }
              JeusTags.field(".attribute-type") {
                JeusTags.input()
              }
              JeusTags.field(".attribute-value-delimiter") {
                JeusTags.input()
              }
              $_scalate_$_context << "</div>\n";
            }
            JeusTags.group(".custom-user-mapper",noBinding = false,attributes = Map("front" -> "choice","choiceGroup" -> "mapperGroup")) {
              $_scalate_$_context << "<div class=\"table\">\n";
              JeusTags.field(".property",example = "message:common.ex.name_equal_value") {
                JeusTags.textarea()
              }
              $_scalate_$_context << "</div>\n";
            }
          }
        }
        JeusTags.group(".kerberos-identity-assertion",noBinding = false,attributes = Map("front" -> "choice","choiceGroup" -> "identityAssertionGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n";
          JeusTags.field(".kerberos-realm-name") {
            JeusTags.input()
          }
          JeusTags.field(".service-principal") {
            JeusTags.input()
          }
          JeusTags.field(".service-password") {
            JeusTags.password()
          }
          $_scalate_$_context << "</div>\n";
        }
        JeusTags.group(".custom-identity-assertion-service",noBinding = false,attributes = Map("front" -> "choice","choiceGroup" -> "identityAssertionGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n";
          JeusTags.field(".classname") {
            JeusTags.input()
          }
          JeusTags.field(".property",example = "message:common.ex.name_equal_value") {
            JeusTags.textarea()
          }
          $_scalate_$_context << "</div>\n";
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n";
      JeusTags.render("buttons",Map("addition" -> _root_.scala.List("delete")));
      $_scalate_$_context << "</form>\n";
    }
  }
}

/**
 * render only delegates, so all output logic lives in the companion object.
 */
class $_scalate_$identityassertion_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$identityassertion_scaml.$_scalate_$render(context)
  }
}
