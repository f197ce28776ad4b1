/*
 * Spring component, marked deprecated, giving single-object access to the gms element of one named
 * server.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, GmsType}
import org.springframework.stereotype.Component

@Component
@Deprecated
class GmsTypeDao extends GenericDao[DomainType, GmsType] {
  override def base = "servers.server.{? name == \"%s\" }[0].gms"
}
