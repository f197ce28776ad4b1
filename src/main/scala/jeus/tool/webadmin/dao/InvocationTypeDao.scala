/*
 * Lists and finds invocation entries under one domain lifecycle invocation, keyed by id.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component
import scala.reflect.runtime.universe._

@Component("domain.invocationTypeDao")
class InvocationTypeDao extends GenericListDao[DomainType, InvocationType] {
  override def id: List[String] = List("id")

  /**
   * %s takes the parent's className.
   */
  override def base: String = "lifecycleInvocation.{? className == \"%s\"}[0].invocation"
}
