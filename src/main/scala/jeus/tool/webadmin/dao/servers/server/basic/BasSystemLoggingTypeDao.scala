/*
 * Spring component giving list access to the systemLogging entries of one named server, each entry
 * identified by its name field.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, SystemLoggingType}
import org.springframework.stereotype.Component

@Component
class BasSystemLoggingTypeDao extends GenericListDao[DomainType, SystemLoggingType] {
  override def id = "name" :: Nil

  override def base = "servers.server.{? name == \"%s\" }[0].systemLogging"
}
