/*
 * Lists the loginModule entries inside a named security domain's jaasLoginConfig as
 * LoginModuleType values through GenericListDao.
 */
package jeus.tool.webadmin.dao.security.manager.securityservice.authentication

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, LoginModuleType}
import org.springframework.stereotype.Component

@Component
class LoginModuleTypeDao extends GenericListDao[DomainType, LoginModuleType] {
  /**
   * Entries are keyed by loginModuleClassname, not by a name field.
   */
  override def id: List[String] = List("loginModuleClassname")

  override def base: String = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].authentication.jaasLoginConfig.loginModule"
}
