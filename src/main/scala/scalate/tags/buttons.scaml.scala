/*
 * Decides access first: when the user is not granted, nothing is written. Otherwise it writes a
 * group with a save submit button, a reset button and one submit button per name in addition, each
 * sending its name as both name and value. A single disabled flag, computed from useLock and the
 * lock state, applies to every button.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * Save and reset buttons of the page form plus one submit button per entry of addition (its name selects the handler, e.g. POST ?delete). Disabled without the lock when useLock; hidden when the user lacks the roles (requiredRoles, or by default the roles security-config.xml gives the current path).
 */
object $_scalate_$buttons_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Defaults to true; a non-Boolean value, even the string "false", also gives true.
 val useLock: Boolean = $_scalate_$_context.attributes.get("useLock") match { case Some(b: Boolean) => b; case _ => true }
 val addition = $_scalate_$_context.attributeOrElse[List[String]]("addition", Nil)
 val granted = $_scalate_$_context.attributes.get("requiredRoles") match {
   // Only a List is accepted, and its elements are converted with toString; any other value falls
   // back to matching by path.
   case Some(roles: List[_]) => SecurityTags.anyGranted(roles.map(_.toString))
   case _ => SecurityTags.anyGranted(Nil, usePathMatch = true)
 }
 // Example: with useLock true and no lock held, every button is disabled. Settings passes false,
 // so its buttons stay enabled.
 val disabled = useLock && !JeusTags.hasLock
 if (granted) {
$_scalate_$_context << "<div class=\"buttonGroup\">\n<button"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "submit"), ("class", "button btn_type04"), ("disabled", disabled)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.button.save", "Save")))
$_scalate_$_context << "</button>\n<button"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "reset"), ("class", "button btn_type03"), ("disabled", disabled)))
$_scalate_$_context << ">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.button.reset", "Reset")))
$_scalate_$_context << "</button>\n"
   for (name <- addition) {
$_scalate_$_context << "<button"
// Only the delete button gets a confirmation message.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "submit"), ("class", "button btn_type03"), ("name", name), ("value", name), ("disabled", disabled), ("data-confirm", if (name == "delete") message("common.confirm.delete", "Delete?") else null)))
$_scalate_$_context << ">"
// The label code is common.button.<name>, falling back to the name itself.
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.button." + name, name)))
$_scalate_$_context << "</button>\n"
   }
$_scalate_$_context << "</div>\n"
 }
}}

class $_scalate_$buttons_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$buttons_scaml.$_scalate_$render(context)
}
