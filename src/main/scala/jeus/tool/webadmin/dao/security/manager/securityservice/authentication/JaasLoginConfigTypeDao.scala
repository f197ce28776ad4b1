/*
 * Maps the jaasLoginConfig element under a named security domain's authentication to a
 * JaasLoginConfigType through GenericDao; LoginModuleTypeDao works one level below this path.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authentication

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, JaasLoginConfigType}
import org.springframework.stereotype.Component

@Component
class JaasLoginConfigTypeDao extends GenericDao[DomainType, JaasLoginConfigType] {
  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authentication.jaasLoginConfig"
}
