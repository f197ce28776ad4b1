/*
 * Maps the audit element of one named security domain to an AuditType through GenericDao.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.audit

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{AuditType, DomainType}
import org.springframework.stereotype.Component

@Component
class AuditTypeDao extends GenericDao[DomainType, AuditType] {
  /**
   * %s takes the security domain name, the filter keeps domains with that name, and [0] picks the
   * first match.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].audit"
}
