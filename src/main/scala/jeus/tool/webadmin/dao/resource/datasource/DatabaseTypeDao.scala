/*
 * Spring component listing DomainType's database entries through GenericListDao, with dataSourceId
 * as the id property.
 */
package jeus.tool.webadmin.dao.resource.datasource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DatabaseType, DomainType}
import org.springframework.stereotype.Component

@Component
class DatabaseTypeDao extends GenericListDao[DomainType, DatabaseType] {
  override def id = "dataSourceId" :: Nil

  override def base = "resources.dataSource.database"
}
