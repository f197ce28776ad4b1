/*
 * Points the generic list DAO at the listener entries nested in listeners of the first server
 * whose name fills "%s", keyed by name.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, ListenerType}
import org.springframework.stereotype.Component

@Component
class ListenerTypeDao extends GenericListDao[DomainType, ListenerType] {
  override def id = List("name")
  override def base = "servers.server.{? name == \"%s\" }[0].listeners.listener"
}
