package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, ResRefType}
import org.springframework.stereotype.Component

/**
  * DAO class for ResRefType
  *
  */
@Component
class ResRefTypeDao extends GenericDao[DomainType, ResRefType] {
  /**
   * The path ends at the resRef element of the named server.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].resRef"
}
