/*
 * Spring component giving single-object access to the active-management settings of one server's
 * EJB engine.
 */
package jeus.tool.webadmin.dao.servers.server.engine.ejbengine

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{ActiveManagementType, DomainType}
import org.springframework.stereotype.Component

@Component
class ActiveManagementTypeDao extends GenericDao[DomainType, ActiveManagementType] {
  /**
   * The server is picked by the name filled into %s, and [0] keeps only the first match.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].ejbEngine.activeManagement"
}
