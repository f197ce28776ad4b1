/*
 * Renders the main navigation: a heading with the domain name from "@j_env", then nested lists
 * built from JeusTags.menus, then a JeusTags.init block that requires the "jeus/menu" script.
 * renderMenus and renderMenu call each other, so the output depth follows the menu tree. Items
 * that fail the security check are skipped together with their whole subtree. The request URI
 * decides which leaf is marked active and which parent is marked on.
 */
package scalate.tags.main

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import jeus.tool.webadmin._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

object $_scalate_$menu_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // A null or empty list writes nothing, not even an empty ul, so childless levels leave no markup.
 def renderMenus(menus : List[Menu]) { menus match { case null | Nil => case _ => $_scalate_$_context << "<ul>\n"; for{ menu <- menus } {renderMenu(menu)}; $_scalate_$_context << "</ul>\n" }};
// a menu is selected when the request URI is its URL or lies below it
def checkSelect(target : String, url : String) = {
 // For url "/servers" the prefix is "/servers/", so "/servers/edit" matches but "/serversX" does
 // not; a url of "/" matches every target.
 if(target == url){ true } else { target.startsWith( if(url.endsWith("/")){ url } else { url + "/" } ) } };
/**
 * A leaf gets class "active" when selected. A parent gets class "on" only when one of its direct
 * children's URLs matches, since deeper descendants are not checked, and then its children are
 * rendered recursively. Both cases resolve URLs through context.uri before comparing them with the
 * request URI.
 */
def renderMenu(menu : Menu) { if(SecurityTags.anyGranted(menu.security)) { menu.menus match { case null | Nil => { val url = context.uri(menu.url) ; $_scalate_$_context << "<li"; $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if(checkSelect(context.requestUri, url)){ "active" } else { null } ))); $_scalate_$_context << ">\n<a"; $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","menu"), ("href","" + $_scalate_$_context.value(url, false) + ""))); $_scalate_$_context << ">\n"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message(menu.label))); $_scalate_$_context << "\n</a>\n</li>\n" } case list => { val selected = list.exists(m => checkSelect(context.requestUri, context.uri(m.url))) ; $_scalate_$_context << "<li"; $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", if(selected){ "on" } else { null } ))); $_scalate_$_context << ">\n<span class=\"menu\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message(menu.label))); $_scalate_$_context << "</span>\n"; renderMenus(list); $_scalate_$_context << "</li>\n" }}}};
$_scalate_$_context << ( "<nav id=\"mainMenu\">\n" +
"<h1>" )
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(eval[Environment]("@j_env").domainName)) 
$_scalate_$_context << "</h1>\n"
// The top-level list starts the recursion, and nav is closed before the init script is registered.
renderMenus(JeusTags.menus);$_scalate_$_context << "</nav>\n"
JeusTags.init {
$_scalate_$_context << "require([\"jeus/menu\"]);\n"
}
}}

class $_scalate_$menu_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$menu_scaml.$_scalate_$render(context)
}
