/*
 * Before each handler runs, records the current page as a request attribute keyed by this
 * interceptor's class name. The value is the path within the handler mapping, plus the query
 * string when there is one. Requests with a non-blank __runtime parameter are left unmarked.
 */
package jeus.tool.webadmin.support

import javax.servlet.http.{HttpServletRequest, HttpServletResponse}
import org.springframework.util.StringUtils
import org.springframework.web.context.request.RequestContextHolder
import org.springframework.web.servlet.HandlerMapping
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter

import CurrentPageInterceptor._

object CurrentPageInterceptor {
  /** 현재 페이지의 URL이 저장되어 있는 attribute 이름. */
  val CURRENT_PAGE = classOf[CurrentPageInterceptor].getName + ".currentPage"
}

/**
 * 현재 페이지를 판별하는 인터셉터.
 *
 */
class CurrentPageInterceptor extends HandlerInterceptorAdapter {
  override def preHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any): Boolean = {
    val runtime = request.getParameter("__runtime")
    if (!StringUtils.hasText(runtime)) {
      // Scope 0 is the request scope of RequestAttributes, where the handler mapping stored the
      // matched path before the interceptors ran.
      val path = RequestContextHolder.getRequestAttributes.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE, 0 /* SCOPE_REQUEST */)
      val query = request.getQueryString
      if (StringUtils.hasText(query)) {
        // Example: path /servers with query name=a is stored as /servers?name=a.
        request.setAttribute(CURRENT_PAGE, path + "?" + query)
      } else {
        request.setAttribute(CURRENT_PAGE, path)
      }
    }

    // The adapter's preHandle returns true, so handling continues.
    super.preHandle(request, response, handler)
  }
}
