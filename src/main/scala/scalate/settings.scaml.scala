/*
 * Renders the settings page inside the main layout as a POST form back to the current request URI,
 * with a button bar above and below the fields. The fields sit in a basic block: seven checkbox
 * rows made by a local helper, two server group fields, two monitoring inputs and a language
 * select. The checkbox rows take their label and description message codes from the field path.
 * The language select is written by hand and not bound to the model, so its value reaches the
 * server only as the __locale parameter.
 */
package scalate

import java.util.Locale

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.context.i18n.LocaleContextHolder

/**
 * The console preferences (model: a copy of the session's Settings) posted back to /settings; they need no
 * configuration lock. The language is posted as __locale, which the locale-change interceptor keeps in a cookie.
 */
object $_scalate_$settings_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
// Turns off digit grouping on the context's number format, so numbers it formats come out as 1000
// rather than 1,000.
context.numberFormat.setGroupingUsed(false)
 // If the attribute is missing the list is Nil, and the select then offers only the current
 // locale.
 val supportedLocales = $_scalate_$_context.attributeOrElse[List[(String, Locale)]]("supportedLocales", Nil)
 // Passes disabled=false to each input, so every editable row shares the same attribute map.
 val enabled = Map[String, Any]("disabled" -> false)
 // Derives both message codes from the path: "autoLock" gives the label message:settings.autoLock
 // and the description message:settings.autoLock.description.
 def check(path: String) {
   JeusTags.field(path = path, label = "message:settings." + path, description = "message:settings." + path + ".description", required = false) {
     SpringTags.checkbox(attributes = enabled)
   }
 }
 context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.settings", "description" -> "message:settings.description", "help" -> "settings")) {
$_scalate_$_context << "<form"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
$_scalate_$_context << ">\n"
   // useLock is false, so the buttons template does not disable these buttons when the
   // configuration lock is not held.
   JeusTags.render("buttons", Map("useLock" -> false))
   JeusTags.layout("basic") {
$_scalate_$_context << "<div class=\"table\">\n"
     check("autoLock")
     check("concealPassword")
     check("referenceDelete")
     check("enableTableSort")
     check("enablePageSearchCache")
     check("enableConfigurationChangeDetail")
     check("enableSchemaValidate")
     JeusTags.field(path = "serverGroups", label = "message:settings.serverGroups", description = "message:settings.serverGroups.description", required = false) {
       JeusTags.textarea(attributes = enabled)
     }
     JeusTags.field(path = "serverGroupType", label = "message:settings.serverGroupType", description = "message:settings.serverGroupType.description", required = false) {
       // The leading empty option lets the user leave the type unset.
       JeusTags.select(options = List("", "node", "group", "cluster"), attributes = enabled)
     }
     // These two monitoring rows pass no description, so only the label is shown.
     JeusTags.field(path = "monitoringStatisticInterval", label = "message:settings.monitoringStatisticInterval", required = false) {
       JeusTags.input(attributes = enabled)
     }
     JeusTags.field(path = "monitoringStatisticMaxCount", label = "message:settings.monitoringStatisticMaxCount", required = false) {
       JeusTags.input(attributes = enabled)
     }
     // noBinding makes the field template skip the binding error lookup, because this row has no
     // path.
     JeusTags.field(label = "message:settings.locale", description = "message:settings.locale.description", required = false, noBinding = true) {
       val current = LocaleContextHolder.getLocale
$_scalate_$_context << "<select name=\"__locale\">\n"
       // Entries are matched by language only. With current en_US and an entry for en, the list is
       // used unchanged; with current fr and no fr entry, the pair ("français", fr) is put in
       // front.
       val offered = if (supportedLocales.exists(_._2.getLanguage == current.getLanguage)) supportedLocales
                     else (current.getDisplayLanguage(current), current) :: supportedLocales
       for ((name, locale) <- offered) {
$_scalate_$_context << "<option"
// The option value is the locale's toString, such as en_US. An option is selected when its
// language equals the current one.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("value", locale.toString), ("selected", locale.getLanguage == current.getLanguage)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
$_scalate_$_context << "</option>\n"
       }
$_scalate_$_context << "</select>\n"
     }
$_scalate_$_context << "</div>\n"
   }
$_scalate_$_context << "<div class=\"lineBar\"></div>\n"
   // The second bar repeats the first, so the form can be saved from the bottom of the page as
   // well.
   JeusTags.render("buttons", Map("useLock" -> false))
$_scalate_$_context << "</form>\n"
 }
}}

class $_scalate_$settings_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$settings_scaml.$_scalate_$render(context)
}
