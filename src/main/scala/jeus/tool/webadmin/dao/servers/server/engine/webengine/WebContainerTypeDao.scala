/*
 * Points the generic single-object DAO at the web engine element of the first server whose name
 * fills the path's "%s" slot.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, WebContainerType}
import org.springframework.stereotype.Component

@Component
class WebContainerTypeDao extends GenericDao[DomainType, WebContainerType] {
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine"
}
