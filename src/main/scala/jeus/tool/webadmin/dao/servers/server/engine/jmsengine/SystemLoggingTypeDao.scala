/*
 * Spring-managed DAO for the JMS engine accessLog element, reached through the first server whose
 * name matches the %s placeholder.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericDao
import org.springframework.stereotype.Component

@Component
class SystemLoggingTypeDao extends GenericDao[DomainType, SystemLoggingType] {
  override def base = "servers.server.{? name == \"%s\" }[0].jmsEngine.accessLog"
}
