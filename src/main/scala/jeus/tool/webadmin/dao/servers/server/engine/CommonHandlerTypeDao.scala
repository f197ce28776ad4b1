/*
 * Abstract list DAO over domain handler entries, keyed by their name field; it sets no base path
 * itself.
 */
package jeus.tool.webadmin.dao.servers.server.engine

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{CommonHandlerType, DomainType}

abstract class CommonHandlerTypeDao extends GenericListDao[DomainType, CommonHandlerType] {
  override def id = List("name")
}
