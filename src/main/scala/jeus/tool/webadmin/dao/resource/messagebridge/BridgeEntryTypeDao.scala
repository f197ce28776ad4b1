/*
 * Spring component giving list access to the message bridges under the domain's resources, with
 * entries told apart by name.
 */
package jeus.tool.webadmin.dao.resource.messagebridge

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{BridgeEntryType, DomainType}

@Component
class BridgeEntryTypeDao extends GenericListDao[DomainType, BridgeEntryType] {
  def id = List("name")
  def base = "resources.messageBridge.bridges.bridge"
}
