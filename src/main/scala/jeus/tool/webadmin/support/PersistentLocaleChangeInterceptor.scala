/*
 * Extends Spring's parameter-driven locale change. After each handler, the locale held by
 * LocaleContextHolder for the current thread is written back through the request's LocaleResolver.
 */
package jeus.tool.webadmin.support

import javax.servlet.http.{HttpServletRequest, HttpServletResponse}
import org.springframework.context.i18n.LocaleContextHolder
import org.springframework.web.servlet.ModelAndView
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor
import org.springframework.web.servlet.support.RequestContextUtils

/**
 * 지정한 요청 파라미터를 기준으로 컨텍스트 로케일을 변경하고 관련 쿠키를 업데이트한다.
 *
 * 요청 처리 후 컨텍스트에 설정된 로케일을 LocaleResolver에 반영한다.
 *
 */
class PersistentLocaleChangeInterceptor extends LocaleChangeInterceptor {
  override def postHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any, modelAndView: ModelAndView) {
    val localeResolver = RequestContextUtils.getLocaleResolver(request)
    localeResolver match {
      // A request not handled by DispatcherServlet has no resolver bound, so it fails at once with
      // this exception.
      case null ⇒
        throw new IllegalStateException("No LocaleResolver found: not in a DispatcherServlet request?")
      case resolver ⇒
        resolver.setLocale(request, response, LocaleContextHolder.getLocale)
    }
  }
}
