/*
 * Spring list DAO for the handlers under a named server's JMS engine access log, with each handler
 * identified by name.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{CommonHandlerType, DomainType}
import org.springframework.stereotype.Component

/**
 * An explicit bean name is given, so this class is registered under that name rather than its
 * class name.
 */
@Component("jms-engine.access-log.handler")
class CommonHandlerTypeDao extends GenericListDao[DomainType, CommonHandlerType] {
  override def id = List("name")

  /**
   * The last segment is one mixed list that holds file, SMTP and socket handlers together.
   */
  override def base =
    "servers.server.{? name == \"%s\" }[0].jmsEngine.accessLog.handler.fileHandlerOrSmtpHandlerOrSocketHandler"
}
