/*
 * List DAO for the invocations of one lifecycle class within one cluster, keyed by invocation id.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, InvocationType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component ("cluster.invocationTypeDao")
class InvocationTypeDao extends GenericListDao[DomainType, InvocationType] {
  override def id: List[String] = List("id")
  /**
   * There are two %s slots, filled in order: first the cluster name, then the lifecycle class
   * name, each narrowed to its first match.
   */
  override def base: String = "clusters.cluster.{? name == \"%s\"}[0].lifecycleInvocation.{? className == \"%s\"}[0].invocation"
}
