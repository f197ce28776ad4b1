/*
 * Shows the tryLock error page through the shared base exception page, with no stack trace. It
 * first captures extra buttons into a string and then passes that string as errorButtons. The
 * buttons are a form that posts to /lockAndEdit/start/force and, when autoLock is on, a link to
 * the settings page.
 */
package scalate.exception

import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import org.fusesource.scalate.RenderContext
import jeus.tool.webadmin.tags.SpringTags
import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.Settings

object $_scalate_$tryLock_scaml {
    def $_scalate_$render($_scalate_$_context:RenderContext) {
        val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
        context.numberFormat.setGroupingUsed(false);


        val autoLock = SpringTags.eval[Settings]("@settings").autoLock
        // The autoLock flag picks the description key. True gives exception.autoLock.description
        // and false gives exception.tryLock.description.
        val description = if (autoLock) "exception.autoLock.description" else "exception.tryLock.description"
        
        // rendered into a string and handed to the base page as extra buttons
        val buttons = context.capture { 
            // The force button is a submit form using the post method, labelled with the
            // exception.tryLock.force message. Its action is built with context.uri.
            JeusTags.render("formButton", Map("label" -> "message:exception.tryLock.force", "action"->context.uri("/lockAndEdit/start/force"), "cssClass"->"btn_type04", "btype" -> "submit", "method" -> "post"))
            if(autoLock) {
                $_scalate_$_context << "<a"
        $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("class","button"),("class","btn_type04"),("href",$_scalate_$_context.value(context.contextPath, false)+"/settings" )))
        $_scalate_$_context << ">\n<span class=\"button-text\">\n"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.navigation.goto.settings")))
        $_scalate_$_context << "\n</span>\n</a>\n"
            }
        }
        // The buttons string must be captured before this call, since the base page only reads it
        // as an attribute.
        context.render("/WEB-INF/scalate/exception/base.scaml", Map(
            "title" -> SpringTags.message("exception.tryLock.title"),
            "description" -> SpringTags.message(description),
            "printException" -> false,
            "errorButtons" -> buttons
        ));
    }
}

class $_scalate_$tryLock_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext) = $_scalate_$tryLock_scaml.$_scalate_$render(context)
}
