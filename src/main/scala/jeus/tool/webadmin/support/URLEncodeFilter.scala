package jeus.tool.webadmin.support

import javax.servlet.ServletRequest
import javax.servlet.ServletResponse
import javax.servlet.FilterChain
import javax.servlet.FilterConfig
import javax.servlet.Filter
import javax.servlet.http.HttpServletRequestWrapper
import javax.servlet.http.HttpServletRequest

import jeus.tool.webadmin.Utils._

/**
 * This filter encodes the request URI and servlet path to make the request URI valid (such as HTTP RFC2396, HTTP RFC2616)
 * <p>
 * For example:
 * <blockquote><pre>
 *     getRequestURI(HttpServletRequest) return "/test group" (not encoded)
 *
 *     urlEncodeFilter.getRequestURI(HttpServletRequest) return "/test%20group" (encoded)
 * </pre></blockquote>
 */
class URLEncodeFilter extends Filter {

  /**
   * Read once per filter instance from a system property; unless it is "true", requests pass
   * through unwrapped.
   */
  private val returnDecodedRequestURI = java.lang.Boolean.getBoolean("jeus.servlet.request.returnDecodedRequestURI")

  override def init(filterConfig: FilterConfig) = {
  }

  override def doFilter(request: ServletRequest, response: ServletResponse, chain: FilterChain) = {
    request match {
      // Non-HTTP requests are never wrapped.
      case req: HttpServletRequest if (returnDecodedRequestURI) =>
        chain.doFilter(new URLEncodeHttpServletRequest(req), response)
      case _ => chain.doFilter(request, response)
    }
  }

  override def destroy() = {
  }

}

private class URLEncodeHttpServletRequest(request: HttpServletRequest) extends HttpServletRequestWrapper(request) {

  /**
   * Filled on the first getRequestURI call, so later calls skip re-encoding.
   */
  var encodedRequestURI : String = _

  override def getRequestURI() : String = {
    if (encodedRequestURI == null) {
      val requestURI = super.getRequestURI()
      encodedRequestURI = encode(requestURI)
    }
    encodedRequestURI
  }

  private def encode(path: String) = encodePath(path)

  /**
   * Not cached: the servlet path is encoded again on each call.
   */
  override def getServletPath() = encode(super.getServletPath())
}
