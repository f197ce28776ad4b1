/*
 * Spring component listing the jndiInfo entries under one server's resRef element, identified by
 * refName rather than name.
 */
package jeus.tool.webadmin.dao.servers.server.basic

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, JndiInfoType}
import org.springframework.stereotype.Component

@Component
class JndiInfoTypeDao extends GenericListDao[DomainType, JndiInfoType] {
  override def id = "refName" :: Nil

  override def base = "servers.server.{? name == \"%s\" }[0].resRef.jndiInfo"
}
