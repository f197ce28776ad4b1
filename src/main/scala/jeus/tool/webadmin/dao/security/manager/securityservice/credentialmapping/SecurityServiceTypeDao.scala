/*
 * Unlike the other DAOs here, extends GenericListDao to reach the customCredentialMappingService
 * entries of a named security domain's credentialMapping, with classname as the id field.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.credentialmapping

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

/**
 * Named explicitly because the authorization package has a class with the same simple name.
 */
@Component("credentialMapping.customCredentialMappingService")
class SecurityServiceTypeDao extends GenericListDao[DomainType, SecurityServiceType] {
  override def id: List[String] = "classname" :: Nil

  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].credentialMapping.customCredentialMappingService"
}
