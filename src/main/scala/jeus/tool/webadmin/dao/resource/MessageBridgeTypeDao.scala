/*
 * Spring bean that points the generic DAO at the domain's message bridge element, with no id key
 * and no cluster filter.
 */
package jeus.tool.webadmin.dao.resource

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{MessageBridgeType, DomainType}

@Component
class MessageBridgeTypeDao extends GenericDao[DomainType, MessageBridgeType] {
  override def base: String = "resources.messageBridge"
}
