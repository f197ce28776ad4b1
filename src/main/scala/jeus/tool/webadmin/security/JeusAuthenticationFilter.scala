/*
 * A servlet filter that, for requests whose Spring Security authentication is a username-password
 * token with a JeusUser principal, logs that user's subject into JEUS security for the rest of the
 * chain and logs out afterwards. Other requests pass straight through. A request attribute marks
 * requests already handled, so while observeOncePerRequest is true a forwarded or re-entered
 * request is not logged in twice. JEUS security failures surface as Spring's
 * BadCredentialsException with a localized message.
 */
package jeus.tool.webadmin.security

import jeus.tool.webadmin.Log

import org.springframework.context.MessageSource
import org.springframework.context.MessageSourceAware
import org.springframework.context.support.MessageSourceAccessor
import org.springframework.security.authentication.BadCredentialsException
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.SpringSecurityMessageSource
import org.springframework.security.core.context.SecurityContextHolder

import jeus.security.spi.SecurityRuntimeException
import jeus.security.base.Domain
import jeus.security.base.SecurityCommonService

import javax.servlet.Filter
import javax.servlet.FilterChain
import javax.servlet.FilterConfig
import javax.servlet.ServletRequest
import javax.servlet.ServletResponse

class JeusAuthenticationFilter extends Filter with MessageSourceAware with Log {
  private val FILTER_APPLIED = "__jeus_security_authentication_filterApplied"
  private var messages: MessageSourceAccessor = SpringSecurityMessageSource.getAccessor()
  private var observeOncePerRequest = true
  def getObserveOncePerRequest(): Boolean = observeOncePerRequest
  def setObserveOncePerRequest(observeOncePerRequest: Boolean) {
    this.observeOncePerRequest = observeOncePerRequest
  }

  def destroy() {}

  def doFilter(request: ServletRequest, response: ServletResponse, chain: FilterChain) {
    if (request != null && request.getAttribute(FILTER_APPLIED) != null && observeOncePerRequest) {
      chain.doFilter(request, response)
    } else {
      val authentication = SecurityContextHolder.getContext().getAuthentication();
      // A null authentication fails isInstanceOf, so unauthenticated requests also pass through
      // untouched.
      if (
        !authentication.isInstanceOf[UsernamePasswordAuthenticationToken] ||
          !authentication.getPrincipal().isInstanceOf[JeusUser])
        chain.doFilter(request, response)
      else {
        if (request != null) request.setAttribute(FILTER_APPLIED, true)
        try {
          // Clears any JEUS login and current domains left on this thread before logging in as the
          // request's user.
          SecurityCommonService.logoutAll()
          Domain.clearCurrentDomains()
          val user = authentication.getPrincipal().asInstanceOf[JeusUser]
          SecurityCommonService.loginWithRuntimeException(user.getSubject())
          debug("Login Successful.")
          SecurityCommonService.loginCodeSubjectPreservingRealSubjectWithRuntimeException
          // The chain runs inside the try, so the same JEUS exceptions raised further down the
          // chain are also turned into BadCredentialsException.
          chain.doFilter(request, response)
        } catch {
          case e: SecurityRuntimeException => badCredentialsException(e)
          case e: jeus.security.base.ServiceException => badCredentialsException(e)
          case e: jeus.security.base.SecurityException => badCredentialsException(e)
        } finally {
          // Logout failures are only logged, so they cannot replace the result or exception of the
          // request.
          try {
            SecurityCommonService.logoutAll()
            debug("Logout Successful.")
          } catch { case t: Throwable => debug("Logout failed.", t) }
        }
      }
    }
  }

  private def badCredentialsException(e: Exception): Nothing = {
    debug("Login failed.", e)
    throw new BadCredentialsException(messages.getMessage(
      "AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"))
  }

  def init(filterConfig: FilterConfig) {}

  def setMessageSource(messageSource: MessageSource) {
    this.messages = new MessageSourceAccessor(messageSource)
  }
}
