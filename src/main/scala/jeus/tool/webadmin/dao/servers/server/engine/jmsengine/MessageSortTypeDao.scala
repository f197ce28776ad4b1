/*
 * Spring list DAO for the message-sort entries configured on a named server's JMS engine.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, MessageSortType}
import org.springframework.stereotype.Component

@Component
class MessageSortTypeDao extends GenericListDao[DomainType, MessageSortType] {
  /**
   * Entries in the list are told apart by their name field.
   */
  override def id = List("name")

  /**
   * Same server filter as the other JMS DAOs; this path ends at the messageSort list.
   */
  override def base =
    "servers.server.{? name == \"%s\" }[0].jmsEngine.messageSort"
}
