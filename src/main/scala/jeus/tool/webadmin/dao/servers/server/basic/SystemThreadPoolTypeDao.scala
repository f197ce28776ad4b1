/*
 * Spring component giving single-object access to the systemThreadPool element of the server whose
 * name fills the placeholder.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, SystemThreadPoolType}
import org.springframework.stereotype.Component

@Component
class SystemThreadPoolTypeDao extends GenericDao[DomainType, SystemThreadPoolType] {
  override def base = "servers.server.{? name == \"%s\" }[0].systemThreadPool"
}
