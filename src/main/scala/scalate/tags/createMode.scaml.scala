package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * In a create form, the createMode flag that the controllers' InitBinders read and _method=put, because create handlers are mapped to PUT (HiddenHttpMethodFilter).
 */
object $_scalate_$createMode_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val createMode = $_scalate_$_context.attributes.get("createMode") match { case Some(b: Boolean) => b; case Some(s: String) => s == "true"; case _ => false }
 if (createMode) {
$_scalate_$_context << "<input type=\"hidden\" name=\"createMode\" value=\"true\"/>\n<input type=\"hidden\" name=\"_method\" value=\"put\"/>\n"
 }
}}

class $_scalate_$createMode_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$createMode_scaml.$_scalate_$render(context)
}
