/*
 * Spring component giving list access to all security domains under the security manager, each
 * keyed by name, the list the filtered paths select from.
 */
package jeus.tool.webadmin.dao.security.manager

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SecurityDomainType}
import org.springframework.stereotype.Component

@Component
class SecurityDomainTypeDao extends GenericListDao[DomainType, SecurityDomainType] {
  def id = List("name")
  def base: String = "securityManager.securityDomains.securityDomain"
}
