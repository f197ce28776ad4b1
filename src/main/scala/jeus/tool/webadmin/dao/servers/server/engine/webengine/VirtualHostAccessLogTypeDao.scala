/*
 * Spring bean web-engine.virtual-host.access-log, a DAO for one virtual host's access log; its
 * path takes two placeholders, the server name first and virtualHostName second.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericDao
import org.springframework.stereotype.Component

@Component("web-engine.virtual-host.access-log")
class VirtualHostAccessLogTypeDao extends GenericDao[DomainType, AccessLogType] {
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.virtualHost.{? virtualHostName == \"%s\" }[0].accessLog"
}
