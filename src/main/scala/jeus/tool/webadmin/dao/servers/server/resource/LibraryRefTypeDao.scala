/*
 * Points the generic list DAO at the library references of one lifecycle invocation, picked by
 * class name, within a server picked by name.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, LibraryRefType}
import org.springframework.stereotype.Component

@Component
class LibraryRefTypeDao extends GenericListDao[DomainType, LibraryRefType] {
  /**
   * Entries are keyed by libraryName rather than by name.
   */
  override def id = List("libraryName")
  override def base = "servers.server.{? name == \"%s\" }[0].lifecycleInvocation.{? className == \"%s\" }[0].libraryRef"
}
