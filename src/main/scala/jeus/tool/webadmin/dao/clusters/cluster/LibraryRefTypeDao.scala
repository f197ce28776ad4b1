/*
 * Spring bean that points the list DAO at the library references of one lifecycle invocation
 * inside one cluster, keyed by libraryName.
 */
package jeus.tool.webadmin.dao.clusters.cluster

import org.springframework.stereotype.Component
import jeus.xml.binding.jeusDD.{DomainType, LibraryRefType}
import jeus.tool.webadmin.dao.GenericListDao

@Component("cluster.libraryRefTypeDao")
class LibraryRefTypeDao extends GenericListDao[DomainType, LibraryRefType] {
  override def id: List[String] = List("libraryName")
  /**
   * The first %s matches the cluster name and the second matches the invocation's className.
   */
  override def base: String = """clusters.cluster.{? name == "%s" }[0].lifecycleInvocation.{? className == "%s" }[0].libraryRef"""
}
