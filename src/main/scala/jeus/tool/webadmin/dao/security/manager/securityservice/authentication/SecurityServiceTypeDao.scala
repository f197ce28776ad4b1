/*
 * Maps the customAuthenticationService element of a named security domain's authentication to one
 * SecurityServiceType through GenericDao, where the audit variant uses a list.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authentication

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

/**
 * The explicit name avoids a clash with the audit SecurityServiceTypeDao.
 */
@Component("dao.customAuthenticationService")
class SecurityServiceTypeDao extends GenericDao[DomainType, SecurityServiceType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authentication.customAuthenticationService"
}
