/*
 * Points the generic list DAO at the invocations of one lifecycle invocation, chosen by class
 * name, within one server, chosen by name.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, InvocationType}
import org.springframework.stereotype.Component

@Component
class InvocationTypeDao extends GenericListDao[DomainType, InvocationType] {
  override def id = List("id")
  /**
   * The first "%s" is matched against the server name and the second against the lifecycle class
   * name, and each selection keeps only its first match.
   */
  override def base = "servers.server.{? name == \"%s\"}[0].lifecycleInvocation.{? className == \"%s\"}[0].invocation"
}
