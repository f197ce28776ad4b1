/*
 * List DAO for session clusters, reached through the session cluster configuration of a domain and
 * keyed by name.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD.{SessionClusterType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component
class SessionClusterTypeDao extends GenericListDao[DomainType, SessionClusterType] {
  override def id = "name" :: Nil
  override def base: String = "sessionClusterConfig.sessionClusters.sessionCluster"
}
