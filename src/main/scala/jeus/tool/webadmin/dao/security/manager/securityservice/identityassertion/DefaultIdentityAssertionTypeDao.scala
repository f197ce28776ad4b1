/*
 * Points the generic DAO at the default identity assertion service, which sits under the identity
 * assertion element of one named security domain.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DefaultIdentityAssertionType, DomainType}
import org.springframework.stereotype.Component

@Component
class DefaultIdentityAssertionTypeDao extends GenericDao[DomainType, DefaultIdentityAssertionType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0]" +
    ".identityAssertion.defaultIdentityAssertionService"
}
