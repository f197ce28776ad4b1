/*
 * Spring component listing a server's userLogging handlers, identified by name; its path has only
 * the server-name placeholder, with no logger selection.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{CommonHandlerType, DomainType}
import org.springframework.stereotype.Component

@Component
class UserLoggingCommonHandlerTypeDao extends GenericListDao[DomainType, CommonHandlerType] {
  override def id = "name" :: Nil

  override def base = "servers.server.{? name == \"%s\" }[0].userLogging.handler.fileHandlerOrSmtpHandlerOrSocketHandler"
}
