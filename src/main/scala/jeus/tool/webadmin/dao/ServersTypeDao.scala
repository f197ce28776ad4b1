/*
 * Exposes the whole servers element of a domain through the generic DAO, not its separate entries.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD.{ServersType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component
class ServersTypeDao extends GenericDao[DomainType, ServersType]{
  override def base: String = "servers"
}
