/*
 * List DAO for the JMS destinations of one cluster, keyed by destination name.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DestinationType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component("clusters.cluster.jmsResource.destination")
class DestinationTypeDao extends GenericListDao[DomainType, DestinationType] {
  override def id: List[String] = List("name")
  /**
   * Uses the same cluster filter as the cluster servers DAO, then takes the destination list under
   * that cluster's JMS resource.
   */
  override def base: String = "clusters.cluster.{? name == \"%s\" }[0].jmsResource.destination"
}
