/*
 * Lists, finds and deletes the domain's lifecycle invocations.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component
import scala.reflect.runtime.universe._

@Component("domain.lifecycleInvocationTypeDao")
class LifecycleInvocationTypeDao extends GenericListDao[DomainType, LifecycleInvocationType] {
  /**
   * find and delete need className set on the target; a null value throws
   * IllegalArgumentException.
   */
  override def id: List[String] = List("className")

  override def base: String = "lifecycleInvocation"
}
