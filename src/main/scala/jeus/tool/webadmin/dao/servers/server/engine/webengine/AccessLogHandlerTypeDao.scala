/*
 * Spring bean web-engine.access-log.handler, a CommonHandlerTypeDao pointed at the mixed file,
 * SMTP or socket handler list of the named server's web engine access log.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import org.springframework.stereotype.Component

@Component("web-engine.access-log.handler")
class AccessLogHandlerTypeDao extends CommonHandlerTypeDao {
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.accessLog.handler.fileHandlerOrSmtpHandlerOrSocketHandler"
}
