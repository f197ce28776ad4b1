/*
 * Spring bean that points the list DAO at a named cluster's lifecycle invocations, with each one
 * identified by its className.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import org.springframework.stereotype.Component
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericListDao

@Component("cluster.lifecycleInvocationTypeDao")
class LifecycleInvocationTypeDao extends GenericListDao[DomainType, LifecycleInvocationType] {
  override def id: List[String] = List("className")
  /**
   * LibraryRefTypeDao's path filters on this same className key.
   */
  override def base: String = """clusters.cluster.{? name == "%s" }[0].lifecycleInvocation"""
}
