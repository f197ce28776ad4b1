/*
 * Produces the user-handler page: the main layout, titled by a message key, wraps a body that sets
 * JeusTags.base to the user-handler path and then renders the server menu and the shared
 * user-handler fragment.
 */
package scalate.servers.server.basic.userlogging

import org.fusesource.scalate._
import org.fusesource.scalate.servlet.ServletRenderContext
import jeus.tool.webadmin.tags.JeusTags;

object $_scalate_$userhandler_scaml {
	def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
		val context: ServletRenderContext = $_scalate_$_context.attribute("context")
		import context._
		context.numberFormat.setGroupingUsed(false)
	
		layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.log.userhandler")) { 
JeusTags.base="domain.servers.server.user-logging.handler.user-handler";


render("/WEB-INF/scalate/menu/server.scaml",Map("first"->0,"second"->6));
render("/WEB-INF/scalate/common/userhandler.scaml");
 }
		
	}
}

class $_scalate_$userhandler_scaml extends Template {
	def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
		// Scalate calls this class; it passes the context straight to the object's render method.
		$_scalate_$userhandler_scaml.$_scalate_$render(context)
	}
}
