/*
 * Maps a DomainType to a named security domain's customAuthorizationService.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authorization

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

/**
 * The explicit name avoids a clash with credentialmapping's SecurityServiceTypeDao, since Spring
 * would otherwise give both the default name securityServiceTypeDao.
 */
@Component("authorization.customAuthorizationService")
class SecurityServiceTypeDao extends GenericDao[DomainType, SecurityServiceType] {
  override def base: String =
    "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authorization.customAuthorizationService"
}
