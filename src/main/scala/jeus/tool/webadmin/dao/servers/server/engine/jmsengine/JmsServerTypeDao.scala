/*
 * Spring component giving single-object access to the JMS engine element of one server.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, JmsServerType}
import org.springframework.stereotype.Component

@Component
class JmsServerTypeDao extends GenericDao[DomainType, JmsServerType] {
  /**
   * This path is the common prefix that the other JMS engine DAOs extend.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].jmsEngine"
}
