/*
 * Spring component that reaches one server's listeners element in the domain descriptor, picked by
 * matching the server's name.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component

@Component
class ListenersTypeDao extends GenericDao[DomainType, ListenersType] {
	override def base: String = "servers.server.{? name == \"%s\" }[0].listeners"
}
