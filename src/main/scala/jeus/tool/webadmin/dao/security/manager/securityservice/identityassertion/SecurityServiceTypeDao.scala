/*
 * Treats a domain's custom identity assertion service as a single object, whereas the custom
 * credential verification services are handled as a list.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

/**
 * The explicit bean name avoids a clash with the other SecurityServiceTypeDao, which would
 * otherwise get the same default name.
 */
@Component("identityAssertion.customIdentityAssertionService")
class SecurityServiceTypeDao  extends GenericDao[DomainType, SecurityServiceType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0]" +
    ".identityAssertion.customIdentityAssertionService"
}
