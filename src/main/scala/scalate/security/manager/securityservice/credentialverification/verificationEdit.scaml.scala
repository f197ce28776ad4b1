/*
 * Renders the credential-verification edit page inside the main layout. The page has the security
 * menu, then a form that posts back to the current request URI with two checkboxes for the default
 * service's password and certificate verification, then a table of custom services. JeusTags.base
 * is set before the form and extended before the table, so each relative field key resolves under
 * the right path; that order must hold. Table rows come from credentialVerificationList, and each
 * row links to, or removes, the service named by its class name under domainName.
 */
package scalate.security.manager.securityservice.credentialverification

import jeus.tool.webadmin.tags._
import jeus.tool.webadmin.tags.JeusTags._
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$verificationEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
// Turns off digit grouping so any number written into the page prints as 1000 rather than 1,000.
context.numberFormat.setGroupingUsed(false)
val domainName = $_scalate_$_context.attribute[String]("domainName")
/**
 * A missing attribute gives Nil, so the custom table renders with no rows instead of failing.
 */
val credentialVerificationList = $_scalate_$_context.attributeOrElse[List[SecurityServiceType]]("credentialVerificationList", Nil)
context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("base"->"""domain.security-manager.security-domains.security-domain.credential-verification""","title"->"""message:pageName.security.credentialverification""")) 
{ 
// Keys such as ".password-verification" are appended to this base, so it must be set before any
// field below renders.
JeusTags.base = """domain.security-manager.security-domains.security-domain.credential-verification"""
context.render("/WEB-INF/scalate/menu/security.scaml", Map("first"->3,"second"->4))
$_scalate_$_context << """<form"""
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
$_scalate_$_context << """>
"""
JeusTags.render("fieldIcons")
// The same button bar, with its extra delete action, is rendered again after the fields, so it
// appears at both ends of the form.
JeusTags.render("buttons", Map("addition"->List("delete")))
JeusTags.layout("basic") 
{ 
$_scalate_$_context << """<div class="table"></div>
"""
JeusTags.group(""".default-credential-verification-service""") 
{ 
$_scalate_$_context << """<div class="table">
"""
JeusTags.field(""".password-verification""") 
{ 
JeusTags.checkbox()
}
JeusTags.field(""".jeus-certificate-verification""") 
{ 
JeusTags.checkbox()
}
$_scalate_$_context << """</div>
"""
}
}
$_scalate_$_context << """<div class="lineBar"></div>
"""
JeusTags.render("buttons", Map("addition"->List("delete")))
$_scalate_$_context << """</form>
"""
JeusTags.layout("subMain", Map("title"->"""message:pageName.security.credentialverification.custom""")) 
{ 
// This appends to the base rather than replacing it, so table keys resolve under the
// credential-verification path set earlier. The base stays changed after this block.
JeusTags.base = JeusTags.base + """.custom-credential-verification-service"""
// column 1 links each service by class name, column 2 holds the add/remove buttons
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.render(null, credentialVerificationList, customRow = null) 
{ 
case 1 => {
Item("""message:header.classname""") 
{ (index: Int, row: SecurityServiceType) => 
/**
 * The placeholders are filled from domainName and this row's class name, so each link points at
 * that one service.
 */
val url = JeusTags.buildUri("""/security/{domainName}/securityservice/credentialverification/service/{classname}""", domainName, row.getClassname)
$_scalate_$_context << """<a"""
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
$_scalate_$_context << """>"""
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getClassname))
$_scalate_$_context << """</a>
"""
}
}
case 2 => {
// The 90px centred column's header carries an add button aimed at the service path with no class
// name.
Item("""90px""", List("""center"""), 
Head(() => { 
val url = JeusTags.buildUri("""/security/{domainName}/securityservice/credentialverification/service""", domainName)
// The button is disabled whenever hasLock is false. The same rule applies to each row's remove
// button.
JeusTags.render("formButton", Map("label"->"""message:common.button.add""","cssClass"->"""button bt_add""","name"->"""create""","disabled"->(!hasLock),"action"->url))
})) 
{ (index: Int, row: SecurityServiceType) => 
val url = JeusTags.buildUri("""/security/{domainName}/securityservice/credentialverification/service/{classname}""", domainName, row.getClassname)
// Sends the delete method to the row's own service URI.
JeusTags.render("formButton", Map("label"->"""message:common.button.remove""","method"->"""delete""","cssClass"->"""button bt_del""","disabled"->(!hasLock),"action"->url))
}
}}))
$_scalate_$_context << """
"""
}
}
  }
}

class $_scalate_$verificationEdit_scaml extends _root_.org.fusesource.scalate.Template { self =>
  /**
   * The template entry point hands the context to the object's render.
   */
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$verificationEdit_scaml.$_scalate_$render(context)
}
