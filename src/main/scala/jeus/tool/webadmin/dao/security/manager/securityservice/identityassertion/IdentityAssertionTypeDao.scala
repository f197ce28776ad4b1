/*
 * Points the generic DAO at the whole identity assertion element of one named security domain,
 * which holds the default, Kerberos and custom service paths.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, IdentityAssertionType}
import org.springframework.stereotype.Component

@Component
class IdentityAssertionTypeDao extends GenericDao[DomainType, IdentityAssertionType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0]" +
    ".identityAssertion"
}
