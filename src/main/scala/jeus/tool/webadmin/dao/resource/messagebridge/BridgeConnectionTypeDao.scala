/*
 * Spring component giving list access to the message bridge connections in the domain descriptor,
 * each connection identified by its name.
 */
package jeus.tool.webadmin.dao.resource.messagebridge

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{BridgeConnectionType, DomainType}

@Component
class BridgeConnectionTypeDao extends GenericListDao[DomainType, BridgeConnectionType] {
  def id = List("name")
  def base = "resources.messageBridge.bridgeConnections.connection"
}
