/*
 * Spring component giving single-object access to the timer-service settings of one server's EJB
 * engine.
 */
package jeus.tool.webadmin.dao.servers.server.engine.ejbengine

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, TimerServiceType}
import org.springframework.stereotype.Component

@Component
class TimerServiceTypeDao extends GenericDao[DomainType, TimerServiceType] {
  /**
   * Same server filter as the sibling EJB paths, with timerService added at the end.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].ejbEngine.timerService"
}
