/*
 * Spring-managed list DAO over the JMS engine service configurations of the first server whose
 * name matches the %s placeholder, with entries keyed by name.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericListDao
import org.springframework.stereotype.Component

@Component
class ServiceConfigDao extends GenericListDao[DomainType, ServiceConfig] {
  override def id = List("name")
  override def base = "servers.server.{? name == \"%s\" }[0].jmsEngine.serviceConfig"
}
