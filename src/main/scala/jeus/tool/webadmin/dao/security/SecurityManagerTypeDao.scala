/*
 * Spring component for the domain's single security manager element, reached from the root with no
 * key, unlike the list DAOs.
 */
package jeus.tool.webadmin.dao.security

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{SecurityManagerType, DomainType}

@Component
class SecurityManagerTypeDao extends GenericDao[DomainType, SecurityManagerType] {
  def base = "securityManager"
}
