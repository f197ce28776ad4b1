/*
 * List DAO for the durable subscribers in the JMS resource of one cluster, keyed by subscriber
 * name.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, DurableSubscriberType}
import org.springframework.stereotype.Component
import scala.reflect._

/**
 * The bean name is the base path without its cluster filter.
 */
@Component("clusters.cluster.jmsResource.durableSubscriber")
class DurableSubscriberTypeDao extends GenericListDao[DomainType, DurableSubscriberType] {
  override def id: List[String] = List("name")
  override def base: String = "clusters.cluster.{? name == \"%s\" }[0].jmsResource.durableSubscriber"
}
