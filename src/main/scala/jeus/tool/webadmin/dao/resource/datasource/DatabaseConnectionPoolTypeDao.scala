/*
 * Spring component that reaches one database's connection pool inside DomainType through
 * GenericDao.
 */
package jeus.tool.webadmin.dao.resource.datasource

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DatabaseConnectionPoolType, DomainType}
import org.springframework.stereotype.Component

@Component
class DatabaseConnectionPoolTypeDao extends GenericDao[DomainType, DatabaseConnectionPoolType] {
  /**
   * The %s slot takes a data source id, and [0] picks the first database whose dataSourceId
   * matches it.
   */
  override def base = "resources.dataSource.database.{? dataSourceId == \"%s\" }[0].connectionPool"
}
