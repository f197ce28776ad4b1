/*
 * Gives list-style access to a security domain's custom credential verification services, with
 * classname used as each entry's key.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.credentialverification

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

/**
 * The explicit bean name keeps this class apart from the identity assertion
 * SecurityServiceTypeDao, since both would otherwise get the same default bean name.
 */
@Component("credentialVerification.customCredentialVerificationService")
class SecurityServiceTypeDao extends GenericListDao[DomainType, SecurityServiceType] {
  override def id: List[String] = List("classname")
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0]" +
    ".credentialVerification.customCredentialVerificationService"
}
