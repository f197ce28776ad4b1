/*
 * Spring-managed DAO for the tmConfig element of the first server whose name matches the %s
 * placeholder.
 */
package jeus.tool.webadmin.dao.servers.server.engine.tmconfig

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericDao
import org.springframework.stereotype.Component

@Component
class TmConfigTypeDao extends GenericDao[DomainType, TmConfigType] {
  override def base = "servers.server.{? name == \"%s\" }[0].tmConfig"
}
