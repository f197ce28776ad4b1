/*
 * Spring list DAO for the connection factories of one server's JMS engine.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{ConnectionFactoryType, DomainType}
import org.springframework.stereotype.Component

@Component
class ConnectionFactoryTypeDao extends GenericListDao[DomainType, ConnectionFactoryType] {
  /**
   * Each factory is matched by its name property, so two entries should not share a name.
   */
  override def id = List("name")

  override def base =
    "servers.server.{? name == \"%s\" }[0].jmsEngine.connectionFactory"
}
