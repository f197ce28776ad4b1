/*
 * Spring component giving single-object access to the persistence-store element of a named
 * server's JMS engine.
 */
package jeus.tool.webadmin.dao.servers.server.engine.jmsengine

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, JmsPersistenceStoreType}
import org.springframework.stereotype.Component

@Component
class JmsPersistenceStoreTypeDao extends GenericDao[DomainType, JmsPersistenceStoreType] {
  /**
   * Here %s takes the server name, and only the first server that matches is used.
   */
  override def base = "servers.server.{? name == \"%s\" }[0].jmsEngine.persistenceStore"
}
