/*
 * Spring component giving single-object access to a named server's whole EJB engine element.
 */
package jeus.tool.webadmin.dao.servers.server.engine.ejbengine

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, EjbEngineType}
import org.springframework.stereotype.Component

@Component
class EjbEngineTypeDao extends GenericDao[DomainType, EjbEngineType] {
  /**
   * Parent of the active-management and timer-service paths, which extend this string.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].ejbEngine"
}
