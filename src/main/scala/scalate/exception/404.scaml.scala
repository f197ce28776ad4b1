/*
 * Shows the 404 error page. It fills the shared base exception page with the localized
 * exception.404 title and description, and passes printException false so no stack trace appears.
 * The class only forwards render to the object.
 */
package scalate.exception

import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.RenderContext
import jeus.tool.webadmin.tags.SpringTags

object $_scalate_$404_scaml {
    def $_scalate_$render($_scalate_$_context:RenderContext) {
        val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
        context.numberFormat.setGroupingUsed(false);


        context.render("/WEB-INF/scalate/exception/base.scaml", Map(
            "title" -> SpringTags.message("exception.404.title"),
            "description" -> SpringTags.message("exception.404.description"),
            "printException" -> false));
    }
}

class $_scalate_$404_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext) = $_scalate_$404_scaml.$_scalate_$render(context)
}
