/*
 * Points the generic DAO at the credential verification element of one named security domain
 * inside a DomainType.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.credentialverification

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{CredentialVerificationType, DomainType}
import org.springframework.stereotype.Component

@Component
class CredentialVerificationTypeDao extends GenericDao[DomainType, CredentialVerificationType] {
  /**
   * The filter keeps security domains whose name equals the %s value, and [0] takes the first
   * match.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].credentialVerification"
}
