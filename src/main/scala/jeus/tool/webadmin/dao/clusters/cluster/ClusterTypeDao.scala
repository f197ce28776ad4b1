/*
 * List DAO for the clusters of a domain, keyed by name. Its base path is the unfiltered prefix of
 * the cluster-scoped DAOs beside it.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{ClusterType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component
class ClusterTypeDao extends GenericListDao[DomainType, ClusterType] {
  override def id: List[String] = List("name")
  override def base: String = "clusters.cluster"
}
