/*
 * List DAO for the member servers of one cluster, keyed by server name.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{ClusterServersType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component("clusters.cluster.servers")
class ClusterServersTypeDao extends GenericListDao[DomainType, ClusterServersType] {
  override def id: List[String] = List("serverName")
  /**
   * The value put in %s is compared with cluster names, and [0] keeps only the first cluster that
   * matches.
   */
  override def base: String = "clusters.cluster.{? name == \"%s\" }[0].servers"
}
