/*
 * Renders the domain page in two parts. The first is a settings form bound to the domain model and
 * posted to the request URI. The second is a block of domain-wide actions: a confirmed pack post,
 * an XML export link, a multipart XML import form, and a link to the configuration backups. A
 * local browse helper places a directory-picker button beside path fields. The init script at the
 * end starts the navigation module with the /navigation URI.
 */
package scalate

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper

/**
 * The domain's basic settings (model: DomainType) posted back to /domain; packing the domain
 * (/domain/packDomain), the domain XML export (GET /xml/domain) and import (POST /xml/domain, part "domain").
 */
object $_scalate_$domain_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // __nodeNames defaults to Nil, which leaves the backup node select with only its blank option.
 val nodeNames = $_scalate_$_context.attributeOrElse[List[String]]("__nodeNames", Nil)
 // the file-picker button (jeus/navigation) of a directory field
 def browse(multiple: Boolean) {
$_scalate_$_context << "<button"
// Each picker button is marked directory-only and carries multiple as "true" or "false"; it is
// disabled while JeusTags.hasLock is false.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "button"), ("class", "button btn_type03 navigation"), ("data-directory-only", "true"), ("data-multiple", multiple.toString), ("disabled", !JeusTags.hasLock)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("navigation.browse", "Browse")))
$_scalate_$_context << "</button>\n"
 }
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.domain", "description" -> "message:domain.description", "help" -> "domain")) {
   JeusTags.base = "domain"
   context.render("/WEB-INF/scalate/menu/domain.scaml", Map("selected" -> 0))
$_scalate_$_context << "<form"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
$_scalate_$_context << ">\n"
   JeusTags.render("fieldIcons")
   JeusTags.render("buttons")
   JeusTags.layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
     // Name and admin server name are disabled inputs. Browsers do not submit disabled controls,
     // so these two values never post back.
     JeusTags.field(".name", required = false) {
       JeusTags.input(attributes = Map("disabled" -> true))
     }
     JeusTags.field(".admin-server-name", required = false) {
       JeusTags.input(attributes = Map("disabled" -> true))
     }
     JeusTags.field(".description") {
       JeusTags.textarea()
     }
     // The repository list is a textarea with a multi-select picker, whereas backup-dir below
     // takes a single directory.
     JeusTags.field(".application-repositories.application-repository") {
       JeusTags.textarea()
       browse(true)
     }
$_scalate_$_context << "</div>\n"
     JeusTags.group(".domain-backup") {
$_scalate_$_context << "<div class=\"table\">\n"
       JeusTags.field(".backup-dir") {
         JeusTags.input()
         browse(false)
       }
       JeusTags.field(".node-name") {
         // A blank first option allows no node to be chosen: nodeNames List("n1") gives the
         // options "" and "n1".
         JeusTags.select(options = "" :: nodeNames)
       }
$_scalate_$_context << "</div>\n"
     }
   }
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
   JeusTags.render("buttons")
$_scalate_$_context << "</form>\n<h2 class=\"title\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("domain.xml.title", "Domain configuration")))
$_scalate_$_context << "</h2>\n<div class=\"buttonGroup\">\n"
   // Packing is its own post to /domain/packDomain, asking for confirmation first.
   JeusTags.render("formButton", Map("label" -> "message:domain.pack", "action" -> context.uri("/domain/packDomain"), "cssClass" -> "btn_type03", "btype" -> "submit", "method" -> "post", "confirm" -> true))
$_scalate_$_context << "<a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "button btn_type03"), ("href", context.uri("/xml/domain"))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("domain.xml.export", "Export XML")))
$_scalate_$_context << "</a>\n</div>\n<form"
// multipart/form-data is required for the file input below to send its content.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class", "xmlImport"), ("method", "post"), ("enctype", "multipart/form-data"), ("action", context.uri("/xml/domain"))))
$_scalate_$_context << ">\n<input"
// The file input and its submit button are disabled without the lock, while the export link stays
// usable.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "file"), ("name", "domain"), ("accept", ".xml"), ("disabled", !JeusTags.hasLock)))
$_scalate_$_context << "/>\n<button"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "submit"), ("class", "button btn_type03"), ("disabled", !JeusTags.hasLock)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("domain.xml.import", "Import XML")))
$_scalate_$_context << "</button>\n</form>\n<p><a"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri("/backup"))))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("pageName.backup", "Configuration backups")))
$_scalate_$_context << "</a></p>\n"
   JeusTags.init {
$_scalate_$_context << "require([\"jeus/navigation\"], function(navigation){ navigation('"
// The URI goes through escape rather than raw <<, since it lands inside a quoted JavaScript
// string.
$_scalate_$_context.escape(context.uri("/navigation"))
$_scalate_$_context << "'); });\n"
   }
 }
}}

class $_scalate_$domain_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$domain_scaml.$_scalate_$render(context)
}
