/*
 * Spring-managed DAO for the JSP engine settings inside the web engine of the first server whose
 * name matches %s.
 */
package jeus.tool.webadmin.dao.servers.server.engine.webengine

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.dao.GenericDao
import org.springframework.stereotype.Component

@Component
class JspEngineTypeDao extends GenericDao[DomainType, JspEngineType] {
  override def base = "servers.server.{? name == \"%s\" }[0].webEngine.jspEngine"
}
