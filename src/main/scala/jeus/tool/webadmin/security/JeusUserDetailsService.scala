/*
 * Builds Spring Security user details by logging into the JEUS system domain and fetching the
 * named user's subject. It then collects the permissions that the current domain's default role
 * policy grants that user's principal, and maps each permission name to role names through
 * configurable regular-expression patterns. Any failure during lookup surfaces as a
 * UsernameNotFoundException.
 */
package jeus.tool.webadmin.security

import java.util.Collections
import java.util.regex.Pattern

import jeus.security.base.{Domain, SecurityCommonService}
import jeus.security.spi.{AuthenticationRepositoryService, AuthorizationRepositoryService}
import jeus.tool.webadmin.Log
import org.springframework.security.core.authority.SimpleGrantedAuthority
import org.springframework.security.core.userdetails.{UserDetails, UserDetailsService, UsernameNotFoundException}
import org.springframework.util.StringUtils

import scala.collection.JavaConversions._

class JeusUserDetailsService extends UserDetailsService with Log {
  /**
   * Stays empty until setRoleMapping is called, and while empty no permission yields a role.
   */
  private var roleMapping: java.util.Map[Pattern, String] = Collections.emptyMap();

  def setRoleMapping(roleMapping: java.util.Map[Pattern, String]): Unit = {
    this.roleMapping = roleMapping
  }

  def loadUserByUsername(username: String): UserDetails = {

    // Set only after login returns, so the finally block logs out only a session that was opened.
    var loggedIn: Boolean = false
    val (candidate, authorities) = try {
      SecurityCommonService.loginCodeSubject("SYSTEM_DOMAIN")
      loggedIn = true

      val candidate = AuthenticationRepositoryService.getSubject(username)
      val permissionPolicy = AuthorizationRepositoryService.getPolicy(Domain.getCurrentDomain, "default")
      val permissions = permissionPolicy.getRolePolicy.getCheckedPermissions(candidate.getPrincipal)

      val authorities: Iterable[SimpleGrantedAuthority] =
        for {
          permission <- permissions
          // A permission matching several patterns yields one authority per matching role.
          role <- findRoles(permission.getName)
        } yield
          new SimpleGrantedAuthority(role)

      (candidate, authorities.toList)
    } catch {
      // Any failure, including an unknown user, is logged at debug level and turned into nulls, so
      // the check below reports it as a missing user.
      case t: Throwable =>
        debug(s"fail to get the Subject of $username", t)
        (null, null)
    } finally {
      if (loggedIn) {
        try {
          SecurityCommonService.logout()
        } catch {
          case ignore: Throwable => debug(s"fail to SecurityCommonService.logout().", ignore)
        }
      }
    }

    if (candidate == null) {
      throw new UsernameNotFoundException(s"Could not find user: $username")
    }

    JeusUser(candidate, username, authorities)
  }

  /**
   * Find roles associated with a given JEUS permission name
   *
   * @param permission JEUS permission name
   * @return Roles associated
   */
  def findRoles(permission: String): Iterable[String] = {
    // Null or blank permission names map to no roles.
    if (!StringUtils.hasText(permission)) {
      return Nil
    }

    for {
      (mapping, role) <- roleMapping
      matcher = mapping.matcher(permission)
      // matches() requires the whole permission name to fit the pattern, so "admin" does not match
      // the pattern "adm".
      if matcher.matches()
    } yield role
  }
}
