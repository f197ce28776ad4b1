/*
 * Shows the authority error page through the shared base exception page, using the
 * exception.authority title and description, with printException set to false.
 */
package scalate.exception

import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.RenderContext
import jeus.tool.webadmin.tags.SpringTags

object $_scalate_$authority_scaml {
    def $_scalate_$render($_scalate_$_context:RenderContext) {
        val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
        // Turning off grouping makes numbers written through this context print as 1234, not
        // 1,234.
        context.numberFormat.setGroupingUsed(false);

        context.render("/WEB-INF/scalate/exception/base.scaml", Map(
            "title" -> SpringTags.message("exception.authority.title"),
            "description" -> SpringTags.message("exception.authority.description"),
            "printException" -> false));
    }
}

class $_scalate_$authority_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext) = $_scalate_$authority_scaml.$_scalate_$render(context)
}
