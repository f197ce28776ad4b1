/*
 * Points GenericDao from a DomainType to the repositoryService under a named security domain's
 * authorization element.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authorization

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, RepositoryServiceType}
import org.springframework.stereotype.Component

@Component("authorization.repositoryServiceTypeDao")
class RepositoryServiceTypeDao extends GenericDao[DomainType, RepositoryServiceType] {
  /**
   * Same domain lookup as AuthorizationTypeDao's base, one step deeper at repositoryService.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authorization.repositoryService"
}
