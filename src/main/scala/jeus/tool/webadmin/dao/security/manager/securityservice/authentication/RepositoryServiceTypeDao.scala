/*
 * Maps the repositoryService element under a named security domain's authentication to a
 * RepositoryServiceType through GenericDao, under an explicit bean name.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authentication

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, RepositoryServiceType}
import org.springframework.stereotype.Component

@Component("authentication.repositoryServiceTypeDao")
class RepositoryServiceTypeDao extends GenericDao[DomainType, RepositoryServiceType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authentication.repositoryService"
}
