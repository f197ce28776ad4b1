/*
 * Points the generic list DAO at a server's lifecycle invocations, keyed by className, the same
 * property the invocation and library paths select on.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, LifecycleInvocationType}
import org.springframework.stereotype.Component

@Component
class LifecycleInvocationTypeDao extends GenericListDao[DomainType, LifecycleInvocationType] {
  override def id = List("className")
  override def base = "servers.server.{? name == \"%s\" }[0].lifecycleInvocation"
}
