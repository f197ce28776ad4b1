/*
 * Points the generic single-object DAO at the JMX manager element of the first server whose name
 * fills the "%s" slot.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, JmxManagerType}
import org.springframework.stereotype.Component

@Component
class JmxManagerTypeDao extends GenericDao[DomainType, JmxManagerType] {
  override def base = "servers.server.{? name == \"%s\" }[0].jmxManager"
}
