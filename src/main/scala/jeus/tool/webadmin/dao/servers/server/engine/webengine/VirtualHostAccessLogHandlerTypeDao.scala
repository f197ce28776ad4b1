/*
 * Spring bean web-engine.virtual-host.access-log.handler, a CommonHandlerTypeDao aimed at the
 * file, SMTP or socket handlers of one virtual host's access log.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import org.springframework.stereotype.Component

@Component("web-engine.virtual-host.access-log.handler")
class VirtualHostAccessLogHandlerTypeDao extends CommonHandlerTypeDao {
  /**
   * Two placeholders, filled in order: the server name, then virtualHostName.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.virtualHost.{? virtualHostName == \"%s\" }[0].accessLog.handler.fileHandlerOrSmtpHandlerOrSocketHandler"
}
