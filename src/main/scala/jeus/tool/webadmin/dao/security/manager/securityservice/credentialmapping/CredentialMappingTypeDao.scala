/*
 * Gives GenericDao the path from a DomainType to a named security domain's CredentialMappingType.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.credentialmapping

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{CredentialMappingType, DomainType}
import org.springframework.stereotype.Component

@Component
class CredentialMappingTypeDao extends GenericDao[DomainType, CredentialMappingType] {
  /**
   * Takes the first domain whose name matches %s; credentialMapping sits beside authorization
   * under that domain.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].credentialMapping"
}
