/*
 * Lists and finds library references under one domain lifecycle invocation, keyed by libraryName.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component
import scala.reflect.runtime.universe._

@Component("domain.libraryRefTypeDao")
class LibraryRefTypeDao extends GenericListDao[DomainType, LibraryRefType] {
  override def id: List[String] = List("libraryName")

  /**
   * %s is filled with the parent's className.
   */
  override def base: String = "lifecycleInvocation.{? className == \"%s\" }[0].libraryRef"
}
