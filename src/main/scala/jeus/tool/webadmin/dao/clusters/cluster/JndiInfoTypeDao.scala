/*
 * Spring bean that points the list DAO at a cluster's resource-reference JNDI entries, with each
 * entry identified by refName.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import org.springframework.stereotype.Component
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericListDao

@Component("clusters.cluster.resref.jndiinfodao")
class JndiInfoTypeDao extends GenericListDao[DomainType, JndiInfoType] {
  override def id = List("refName")

  /**
   * The %s slot takes a cluster name, and [0] keeps the first cluster that matches it.
   */
  override def base = """clusters.cluster.{? name == "%s" }[0].resRef.jndiInfo"""
}
