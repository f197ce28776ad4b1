/*
 * Spring bean giving single-object access to the subject-validation settings of one named security
 * domain, reached through the same domain-selecting path as the service list.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.subjectvalidation

import org.springframework.stereotype.Component

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, SubjectValidationType}

@Component
class SubjectValidationTypeDao extends GenericDao[DomainType, SubjectValidationType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].subjectValidation"
}
