/*
 * Spring bean, registered under an explicit name, giving list access to the custom
 * subject-validation service entries of one security domain within a DomainType, keyed by
 * classname.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.subjectvalidation

import org.springframework.stereotype.Component

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}

@Component("subjectValidation.customSubjectValidationService")
class SecurityServiceTypeDao extends GenericListDao[DomainType, SecurityServiceType] {
  override def id: List[String] = List("classname")
  /**
   * The %s slot picks the domain by its name, and [0] takes the first domain that matches.
   */
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].subjectValidation.customSubjectValidationService"
}
