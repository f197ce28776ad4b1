/*
 * Shows the generic error page through the shared base exception page. It passes no
 * printException, so the base page's default of true applies. Any Throwable in the servlet error
 * attribute is then printed as a stack trace.
 */
package scalate.exception

import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.RenderContext
import jeus.tool.webadmin.tags.SpringTags

object $_scalate_$default_scaml {
    def $_scalate_$render($_scalate_$_context:RenderContext) {
        val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
        context.numberFormat.setGroupingUsed(false);


        context.render("/WEB-INF/scalate/exception/base.scaml", Map(
            "title" -> SpringTags.message("exception.default.title"),
            "description" -> SpringTags.message("exception.default.description")));
    }
}

class $_scalate_$default_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext) = $_scalate_$default_scaml.$_scalate_$render(context)
}
