/*
 * Renders the sign-in page inside the base layout, adding the exception stylesheet to the page
 * header. It chooses at most one notice from the request parameters, and on failure it appends the
 * message of the last authentication exception kept in the session. Every visible text comes from
 * message with a built-in default, so the page still reads sensibly when a code is not defined.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The sign-in page (view "login", rendered alone): posts username and password to {ctx}/login,
 * where the Spring Security form login checks them; shows an error after a failed attempt (?error)
 * and a note after signing out (?logout).
 */
object $_scalate_$login_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val request = context.request
 // Only the presence of each parameter counts, so a bare "?error" with an empty value still marks
 // a failed attempt.
 val failed = request.getParameter("error") != null
 val loggedOut = request.getParameter("logout") != null
 // the reason Spring Security stored for the last failed attempt
 val reason = Option(request.getSession(false)).flatMap(s => Option(s.getAttribute("SPRING_SECURITY_LAST_EXCEPTION"))).collect { case e: Exception => e.getMessage }.orNull
 context.layout("/WEB-INF/scalate/layouts/base.scaml", Map("title" -> message("login.title", "Sign in"))) {
   JeusTags.header {
$_scalate_$_context << "<link"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("rel", "stylesheet"), ("type", "text/css"), ("href", context.contextPath + "/resources/less/exception.css")))
$_scalate_$_context << "/>\n"
   }
$_scalate_$_context << "<div class=\"color-line\">\n<div class=\"line1\"></div>\n<div class=\"line2\"></div>\n</div>\n<div class=\"error login\">\n<h1>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.product.title", "Administration console")))
$_scalate_$_context << "</h1>\n<div class=\"error_content\">\n<form"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("id", "loginForm"), ("method", "post"), ("action", context.contextPath + "/login")))
$_scalate_$_context << ">\n<p class=\"title\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("login.title", "Sign in")))
$_scalate_$_context << "</p>\n"
 // The error notice takes precedence: when both error and logout are present, only the error is
 // shown.
 if (failed) {
$_scalate_$_context << "<p class=\"loginError\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("login.error", "The user name or the password is wrong.")))
 // The reason is added in parentheses after the generic text, for example "... wrong. (Bad
 // credentials)".
 if (reason != null) {
$_scalate_$_context << " ("
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(reason))
$_scalate_$_context << ")"
 }
$_scalate_$_context << "</p>\n"
 } else if (loggedOut) {
$_scalate_$_context << "<p class=\"loginInfo\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("login.logout", "You have signed out.")))
$_scalate_$_context << "</p>\n"
 }
$_scalate_$_context << "<p><label for=\"username\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("login.username", "User name")))
$_scalate_$_context << "</label>\n<input type=\"text\" id=\"username\" name=\"username\" autofocus=\"autofocus\"/></p>\n<p><label for=\"password\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("login.password", "Password")))
$_scalate_$_context << "</label>\n<input type=\"password\" id=\"password\" name=\"password\" autocomplete=\"off\"/></p>\n<div class=\"buttonGroup\">\n<button type=\"submit\" class=\"button btn_type04\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("login.submit", "Sign in")))
$_scalate_$_context << "</button>\n</div>\n</form>\n</div>\n<footer>"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.copyright", "")))
$_scalate_$_context << "</footer>\n</div>\n"
 }
}}

class $_scalate_$login_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$login_scaml.$_scalate_$render(context)
}
