/*
 * Spring component giving single-object access to a named server's userLogging element, bound to
 * SystemLoggingType as its model type.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, SystemLoggingType}
import org.springframework.stereotype.Component

@Component
class UserLoggingTypeDao extends GenericDao[DomainType, SystemLoggingType] {
  override def base = "servers.server.{? name == \"%s\" }[0].userLogging"
}
