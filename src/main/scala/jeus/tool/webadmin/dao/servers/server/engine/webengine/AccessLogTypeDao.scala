/*
 * Spring bean web-engine.access-log, a DAO for the web engine access log of the first server that
 * matches the %s name filter.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericDao
import org.springframework.stereotype.Component

@Component("web-engine.access-log")
class AccessLogTypeDao extends GenericDao[DomainType, AccessLogType] {
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.accessLog"
}
