package scalate.tags

import jeus.tool.webadmin.tags.SpringTags._
import jeus.tool.webadmin.tags._
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.springframework.util.StringUtils.hasText

/**
 * The hidden container of a dialog (the app script makes it a jQuery UI dialog with OK/Cancel). Its markup goes to the page footer, outside any form, so its own form is not nested in the page form. The content is the body (layout) or dialogBody(dialogId) (render).
 */
object $_scalate_$dialog_scaml {
	def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
	val context: ServletRenderContext = $_scalate_$_context.attribute("context")
context.numberFormat.setGroupingUsed(false)
 val dialogId: String = $_scalate_$_context.attribute[String]("dialogId")
 val dialogBody = $_scalate_$_context.attributeOrElse[Any]("dialogBody", null)
 JeusTags.footer {
$_scalate_$_context << "<div"
$_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("id", dialogId), ("class", "jeusDialog")))
$_scalate_$_context << ">\n"
   dialogBody match {
     case f: Function1[_, _] => f.asInstanceOf[String => Unit](dialogId)
     case _ => JeusTags.renderBody
   }
$_scalate_$_context << "</div>\n"
 }
}}

class $_scalate_$dialog_scaml extends org.fusesource.scalate.Template {
	def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$dialog_scaml.$_scalate_$render(context)
}
