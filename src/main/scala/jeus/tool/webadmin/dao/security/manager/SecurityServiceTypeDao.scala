/*
 * Spring component giving list access to the custom services of the security domain whose name
 * fills %s, each service keyed by classname.
 */
package jeus.tool.webadmin.dao.security.manager

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityServiceType}
import org.springframework.stereotype.Component

@Component
class SecurityServiceTypeDao extends GenericListDao[DomainType, SecurityServiceType] {
  def id = List("classname")
  def base = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].customService"
}
