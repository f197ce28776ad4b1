/*
 * Renders an input button that opens a dialog for turning a typed password into an encrypted
 * value. The dialog body is written inside the dialogWithFunction callback, which receives the
 * generated dialog id. The init script hands that id and the target input's selector to the
 * password module. The dialog form posts algorithm and password to the password URL under the
 * context path.
 */
package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The input helper after a password field: a button opening a dialog that encrypts the typed password through {ctx}/password and writes the result into the target input (jeus/password).
 */
object $_scalate_$password_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 // Id of the input that receives the result; it is written below as a '#' selector, so the
 // attribute must be given.
 val target: String = $_scalate_$_context.attribute[String]("target")
 // btype button keeps the opener from submitting an enclosing form; the message: prefix marks the
 // label as a message key, and the button is disabled without the lock.
 JeusTags.dialogWithFunction("button", Map("label" -> "message:common.button.input", "cssClass" -> "btn_type03", "btype" -> "button", "disabled" -> !JeusTags.hasLock, "dialogWidth" -> 390)) { (dialogId: String) =>
$_scalate_$_context << "<div class=\"passwordDialog\">\n<div class=\"title txt_title01\">"
$_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.password.title", "Password")))
$_scalate_$_context << "</div>\n<form"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("action", context.contextPath + "/password"), ("method", "post")))
$_scalate_$_context << ">\n<select"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("name", "algorithm"), ("title", message("common.password.algorithm", "Algorithm"))))
// The first option has an empty value and is preselected by the browser, so plain is sent unless
// another algorithm is picked.
$_scalate_$_context << ">\n<option value=\"\">plain</option>\n<option value=\"base64\">base64</option>\n<option value=\"DES\">DES</option>\n<option value=\"DESede\">DESede</option>\n<option value=\"AES\">AES</option>\n<option value=\"SEED\">SEED</option>\n<option value=\"Blowfish\">Blowfish</option>\n</select>\n<input"
// autocomplete off asks the browser not to offer stored entries for the typed password.
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "text"), ("name", "password"), ("autocomplete", "off"), ("title", message("common.password.input", "Password"))))
$_scalate_$_context << "/>\n</form>\n</div>\n"
   JeusTags.init {
$_scalate_$_context << "require([\"jeus/password\"], function(password){ password('"
// Both ids are written through context.escape and sit inside single-quoted script strings.
$_scalate_$_context.escape(dialogId)
$_scalate_$_context << "', '#"
$_scalate_$_context.escape(target)
$_scalate_$_context << "'); });\n"
   }
 }
}}

class $_scalate_$password_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$password_scaml.$_scalate_$render(context)
}
