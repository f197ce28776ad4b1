/*
 * Authenticates Spring Security username-password tokens by logging the name and password into the
 * JEUS system domain as a check, then builds the result from the configured UserDetailsService.
 * The JEUS login lasts only for the check and is undone afterwards, whether it passed or failed.
 */
package jeus.tool.webadmin.security

import jeus.tool.webadmin.Log

import org.springframework.beans.factory.InitializingBean
import org.springframework.context.MessageSource
import org.springframework.context.MessageSourceAware
import org.springframework.context.support.MessageSourceAccessor
import org.springframework.security.authentication.AuthenticationProvider
import org.springframework.security.authentication.BadCredentialsException
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.Authentication
import org.springframework.security.core.SpringSecurityMessageSource
import org.springframework.security.core.userdetails.UserDetailsService
import org.springframework.util.Assert

import jeus.security.base.Domain
import jeus.security.base.Subject
import jeus.security.base.SecurityCommonService

class JeusAuthenticationProvider extends AuthenticationProvider with InitializingBean with MessageSourceAware with Log {
  private var messages: MessageSourceAccessor = SpringSecurityMessageSource.getAccessor()
  private var userDetailsService: UserDetailsService = _

  /**
   * Returns null for unsupported token types, which Spring's ProviderManager takes to mean this
   * provider makes no decision.
   */
  def authenticate(authentication: Authentication): Authentication = {
    if (supports(authentication.getClass)) {
      try {
        // To override previous authentication
        SecurityCommonService.logoutAll()
        Domain.clearCurrentDomains()

        val username = authentication.getName
        val password = if (authentication.getCredentials == null) null else authentication.getCredentials.toString

        val subject = Subject.makeSubject("SYSTEM_DOMAIN", username, password)
        // Throws when the credentials are rejected; user details are loaded only after this
        // succeeds.
        SecurityCommonService.loginWithRuntimeException(subject)

        val user = userDetailsService.loadUserByUsername(username)

        // The returned token keeps the plain password as its credentials, along with the loaded
        // user's authorities.
        return new UsernamePasswordAuthenticationToken(user, password, user.getAuthorities())
      } catch {
        // Every failure, including one from loadUserByUsername, becomes the same
        // BadCredentialsException, so callers cannot tell an unknown user from a wrong password.
        case _: Throwable =>
          throw new BadCredentialsException(messages.getMessage(
            "AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"))
      } finally {
        try {
          SecurityCommonService.logoutAll()
        } catch {
          case t: Throwable =>
            debug("fail to logoutAll.", t)
        }
      }
    }

    return null
  }

  def supports(authentication: Class[_]): Boolean = classOf[UsernamePasswordAuthenticationToken].isAssignableFrom(authentication)

  def setMessageSource(messageSource: MessageSource) {
    this.messages = new MessageSourceAccessor(messageSource)
  }

  def afterPropertiesSet() {
    Assert.notNull(this.messages, "A message source must be set.")
    // messages starts with Spring Security's default accessor, so in practice only a missing
    // userDetailsService fails here.
    Assert.notNull(this.userDetailsService, "A userDetailsService must be set.")
  }

  def setUserDetailsService(userDetailsService: UserDetailsService) {
    this.userDetailsService = userDetailsService
  }
}
