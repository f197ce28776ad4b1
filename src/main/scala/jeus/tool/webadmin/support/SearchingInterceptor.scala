/*
 * Before each handler, sets the request attribute named by Searching to Boolean true when the
 * parameter of the same name is exactly "true". Any other value, or no parameter, leaves it unset.
 */
package jeus.tool.webadmin.support

import javax.servlet.http.{HttpServletRequest, HttpServletResponse}
import jeus.tool.webadmin.controller.SearchController.Searching
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter

class SearchingInterceptor extends HandlerInterceptorAdapter {
  override def preHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any) = {
    request.getParameter(Searching) match {
      case "true" ⇒ request.setAttribute(Searching, true)
      case _ ⇒
    }
    super.preHandle(request, response, handler)
  }
}
