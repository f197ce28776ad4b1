/*
 * Binds the server list of a domain to a DAO, with each server entry picked out by its name.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD.{ServerType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component
class ServerTypeDao extends GenericListDao[DomainType, ServerType] {
  override def id: List[String] = List("name")
  override def base: String = "servers.server"
}
