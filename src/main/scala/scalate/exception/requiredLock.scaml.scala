/*
 * Shows the requiredLock error page by handing the exception.requiredLock title and description to
 * the shared base exception page. printException is false, so no stack trace is printed.
 */
package scalate.exception

import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.RenderContext
import jeus.tool.webadmin.tags.SpringTags

object $_scalate_$requiredLock_scaml {
    def $_scalate_$render($_scalate_$_context:RenderContext) {
        val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
        context.numberFormat.setGroupingUsed(false);


        // The Map entries become attributes of the base page, which reads them by these exact
        // keys.
        context.render("/WEB-INF/scalate/exception/base.scaml", Map(
            "title" -> SpringTags.message("exception.requiredLock.title"),
            "description" -> SpringTags.message("exception.requiredLock.description"),
            "printException" -> false));
    }
}

class $_scalate_$requiredLock_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext) = $_scalate_$requiredLock_scaml.$_scalate_$render(context)
}
