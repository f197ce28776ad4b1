/*
 * Spring component listing one server's system logging handlers, each identified by name.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{CommonHandlerType, DomainType}
import org.springframework.stereotype.Component

@Component
class SystemLoggingCommonHandlerTypeDao extends GenericListDao[DomainType, CommonHandlerType] {
  override def id = "name" :: Nil

  /**
   * The first placeholder takes the server name, and the second takes the systemLogging entry
   * name.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].systemLogging.{? name == \"%s\" }[0].handler.fileHandlerOrSmtpHandlerOrSocketHandler"
}
