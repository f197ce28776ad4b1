/*
 * Points the generic DAO at the Kerberos identity assertion settings of one named security domain
 * within a DomainType.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, KerberosIdentityAssertionType}
import org.springframework.stereotype.Component

@Component
class KerberosIdentityAssertionTypeDao extends GenericDao[DomainType, KerberosIdentityAssertionType] {
  /**
   * If several domains share the name, the [0] index means only the first one is read or written.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0]" +
    ".identityAssertion.kerberosIdentityAssertion"
}
