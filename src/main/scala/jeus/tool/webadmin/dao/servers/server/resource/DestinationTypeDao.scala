/*
 * Points the generic list DAO at the JMS destination list of the first server whose name fills the
 * path's "%s" slot.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DestinationType, DomainType}
import org.springframework.stereotype.Component

@Component
class DestinationTypeDao extends GenericListDao[DomainType, DestinationType] {
  /**
   * Destinations are told apart by their name property.
   */
  override def id = List("name")
  override def base = "servers.server.{? name == \"%s\" }[0].jmsResource.destination"
}
