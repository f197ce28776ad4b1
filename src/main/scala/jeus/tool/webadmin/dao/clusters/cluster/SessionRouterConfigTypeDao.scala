/*
 * Spring bean that gives the generic DAO the path to one cluster's session router config; unlike
 * the list DAOs, it declares no id key.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import org.springframework.stereotype.Component
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericDao

@Component("clusters.cluster.sessionRouterConfig")
class SessionRouterConfigTypeDao extends GenericDao[DomainType, SessionRouterConfigType] {
  override def base: String = """clusters.cluster.{? name == "%s" }[0].sessionRouterConfig"""
}
