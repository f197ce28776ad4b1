/*
 * Spring component giving single-object access to the namingServer element of the server whose
 * name fills the placeholder.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, NamingServerType}
import org.springframework.stereotype.Component

@Component
class NamingServerTypeDao extends GenericDao[DomainType, NamingServerType] {
  override def base = "servers.server.{? name == \"%s\" }[0].namingServer"

}
