/*
 * Points the generic list DAO at the external resource list of the first server whose name fills
 * the "%s" slot, keyed by name.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, ExternalResourceType}
import org.springframework.stereotype.Component

@Component
class ExternalResourceTypeDao extends GenericListDao[DomainType, ExternalResourceType] {
  override def id = List("name")
  override def base = "servers.server.{? name == \"%s\" }[0].externalResource"
}
