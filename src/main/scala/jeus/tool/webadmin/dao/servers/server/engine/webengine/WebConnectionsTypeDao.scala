/*
 * Spring-managed list DAO over the web engine connections of the first server matching %s, a mixed
 * list whose elements share CommonWebListenerType and are identified by name.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericListDao
import org.springframework.stereotype.Component

@Component
class WebConnectionsTypeDao extends GenericListDao[DomainType, CommonWebListenerType] {
  override def id = List("name")
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.webConnections.webtobConnectorOrTmaxConnectorOrAjp13Listener"
}
