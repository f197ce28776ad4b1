/*
 * Spring component that reaches one named server's scheduler element, which is the parent of the
 * job list addressed beside it.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component

@Component
class SchedulerTypeDao extends GenericDao[DomainType, SchedulerType] {
  override def base: String = "servers.server.{? name == \"%s\" }[0].scheduler"
}
