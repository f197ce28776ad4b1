/*
 * Renders the security manager admin page: a POST form with a connect-retries input and a
 * default-application-domain select, then a sortable table of security domains with links, account
 * counts and add/remove buttons. The object does all the work, reading the "context" and
 * "__securityDomains" attributes from the render context and writing HTML inside the main layout.
 * The class is a Template that only delegates to the object. JeusTags.base is assigned before any
 * tag renders, and the table title later passes that same value explicitly.
 */
package scalate.security

import _root_.jeus.tool.webadmin.controller.security.SecurityDomain
import _root_.jeus.tool.webadmin.tags.{Item, Head}

object $_scalate_$securitymanager_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext):Unit = {
    {
      val context: _root_.org.fusesource.scalate.servlet.ServletRenderContext = $_scalate_$_context.attribute("context")
      // Turns off digit grouping so numbers such as 1000 print as "1000" rather than "1,000"
      // anywhere on this page.
      context.numberFormat.setGroupingUsed(false)
      // The same list is walked twice: once for the select options in the form and once for the
      // table rows.
      val __securityDomains: List[SecurityDomain] = $_scalate_$_context.attribute("__securityDomains")
      context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title"->"message:pageName.security.securitymanager")) { 
        {_root_.jeus.tool.webadmin.tags.JeusTags.base = "domain.security-manager"; null}
        $_scalate_$_context << ("<form")
        // The form posts back to the URI of the current request.
        $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
        $_scalate_$_context << (">\n")
        ;{_root_.jeus.tool.webadmin.tags.JeusTags.render("fieldIcons"); null}
        ;{_root_.jeus.tool.webadmin.tags.JeusTags.render("buttons", Map("addition" -> List("delete"))); null}
        ;{_root_.jeus.tool.webadmin.tags.JeusTags.layout("basic") {
            // The default-domain select puts null ahead of every domain name, so with domains
            // ["a","b"] the options are [null,"a","b"].
            $_scalate_$_context << ("<div class=\"table\">\n")
            ;{_root_.jeus.tool.webadmin.tags.JeusTags.field(".connect-retries") {
                {_root_.jeus.tool.webadmin.tags.JeusTags.input(); null}
              }; null}
            ;{_root_.jeus.tool.webadmin.tags.JeusTags.field(".default-application-domain") {
                {_root_.jeus.tool.webadmin.tags.JeusTags.select(options = null :: __securityDomains.map( _.name )); null}
              }; null}
            $_scalate_$_context << ("</div>\n")
          }; null}
        $_scalate_$_context << ("<div class=\"lineBar\"></div>\n")
        ;{_root_.jeus.tool.webadmin.tags.JeusTags.render("buttons", Map("addition" -> List("delete"))); null}
        $_scalate_$_context << ("</form>\n<h2 class=\"title\">\n")
        $_scalate_$_context << (_root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(_root_.jeus.tool.webadmin.tags.JeusTags.title("message:pageName.security.securitydomains", _root_.jeus.tool.webadmin.tags.JeusTags.base))))
        $_scalate_$_context << ("\n</h2>\n")
        // The table is sorted by domain name, and each case supplies one column by position, 1 to
        // 3.
        $_scalate_$_context << (_root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(_root_.jeus.tool.webadmin.tags.Table.sortable[SecurityDomain](null, __securityDomains, sortBy = {r:SecurityDomain => r.name}) {
            // buildUri fills the {name} placeholder with the row's name, so a domain "x" links to
            // /security/x.
            case 1 => Item("message:header.name") { (index:Int, row:SecurityDomain) => {
                val url = _root_.jeus.tool.webadmin.tags.JeusTags.buildUri("/security/{name}", row.name)
                $_scalate_$_context << ("<a")
                $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
                $_scalate_$_context << (">")
                $_scalate_$_context << (_root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.name)))
                $_scalate_$_context << ("</a>\n")
              }
            }
            // The account-count column is fixed at 30% of the table width.
            case 2 => Item("message:header.account.cnt", "30%") { (index:Int, row:SecurityDomain) => {
                $_scalate_$_context << (_root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(row.getCnt())))
                $_scalate_$_context << ("\n")
              }
            }
            // The third column's header holds the Add button, which targets /security and is
            // disabled when JeusTags.hasLock is false.
            case 3 => Item("90px", List("center"), Head { () => {
                val url = _root_.jeus.tool.webadmin.tags.JeusTags.buildUri("/security")
                ;{_root_.jeus.tool.webadmin.tags.JeusTags.render("formButton", Map("label" -> "message:common.button.add","cssClass" -> "button bt_add","name" -> "create","disabled" -> !_root_.jeus.tool.webadmin.tags.JeusTags.hasLock,"action" -> url)); null}
              }
              }) { (index:Int, row:SecurityDomain) => {
                // Remove sends a delete to the row's own URI. It stays disabled without the lock,
                // and also for a row whose isDefault is true even when the lock is held.
                val url = _root_.jeus.tool.webadmin.tags.JeusTags.buildUri("/security/{name}", row.name)
                ;{_root_.jeus.tool.webadmin.tags.JeusTags.render("formButton", Map("label" -> "message:common.button.remove","method" -> "delete","cssClass" -> "button bt_del","disabled" -> (!_root_.jeus.tool.webadmin.tags.JeusTags.hasLock || row.isDefault),"action" -> url)); null}
              }
            }
          })))
        $_scalate_$_context << (
          "\n"
        )
      }
    }
  }
}
/**
 * Template entry point. It keeps no fields and passes every render call to the object.
 */
class $_scalate_$securitymanager_scaml extends org.fusesource.scalate.Template {
  def render(context:org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$securitymanager_scaml.$_scalate_$render(context)
  }

}
