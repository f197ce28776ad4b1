/*
 * Wraps a JEUS Subject, a username and a list of granted authorities as Spring Security user
 * details. The password is read from the subject, and every account status flag reports true.
 */
package jeus.tool.webadmin.security

import java.util

import jeus.security.base.Subject
import org.springframework.security.core.userdetails.UserDetails
import org.springframework.security.core.GrantedAuthority
import org.springframework.util.StringUtils

import scala.beans.BeanProperty
import scala.collection.JavaConversions._

case class JeusUser(@BeanProperty val subject: Subject, username: String, authorities: List[GrantedAuthority]) extends UserDetails {
  // The message argument is evaluated only when the check fails, so a failure throws this
  // IllegalArgumentException instead of the one require would build.
  require(subject != null || StringUtils.hasText(username), throw new IllegalArgumentException("Cannot pass null or empty values to constructor"))

  def getAuthorities(): util.Collection[GrantedAuthority] = authorities

  def getPassword(): String = subject.getPassword

  def getUsername(): String = username

  def isAccountNonExpired() = true

  def isAccountNonLocked() = true

  def isCredentialsNonExpired() = true

  def isEnabled() = true
}
