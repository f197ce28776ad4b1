/*
 * Spring-managed list DAO over the virtual hosts of the named server's web engine, with
 * virtualHostName as the field that identifies each entry.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericListDao
import org.springframework.stereotype.Component

@Component
class VirtualHostTypeDao extends GenericListDao[DomainType, VirtualHostType] {
  override def id = List("virtualHostName")
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.virtualHost"
}
