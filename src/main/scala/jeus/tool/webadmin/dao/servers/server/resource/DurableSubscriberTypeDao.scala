/*
 * Points the generic list DAO at the durable subscriber list under the JMS resource of the first
 * server whose name fills "%s".
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, DurableSubscriberType}
import org.springframework.stereotype.Component

@Component
class DurableSubscriberTypeDao extends GenericListDao[DomainType, DurableSubscriberType] {
  /**
   * Each durable subscriber is identified by its name property.
   */
  override def id = List("name")
  override def base = "servers.server.{? name == \"%s\" }[0].jmsResource.durableSubscriber"
}
