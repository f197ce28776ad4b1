/*
 * Gives GenericDao the path from a DomainType to one security domain's AuthorizationType.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authorization

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{AuthorizationType, DomainType}
import org.springframework.stereotype.Component

@Component
class AuthorizationTypeDao extends GenericDao[DomainType, AuthorizationType] {
  /**
   * The %s slot is compared with each domain's name, and [0] keeps only the first match.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authorization"
}
