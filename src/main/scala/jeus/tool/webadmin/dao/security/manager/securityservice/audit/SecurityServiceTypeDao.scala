/*
 * Lists the customAuditService entries under a named security domain's audit element as
 * SecurityServiceType values through GenericListDao.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.audit

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

/**
 * The explicit bean name keeps this bean from clashing with the authentication
 * SecurityServiceTypeDao, which would get the same default name.
 */
@Component("audit.customAuditService")
class SecurityServiceTypeDao extends GenericListDao[DomainType, SecurityServiceType] {
  override def id: List[String] = List("classname")

  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].audit.customAuditService"
}
