/*
 * Spring component exposing DomainType's clustered data source list through GenericListDao, with
 * dataSourceId as its one id property.
 */
package jeus.tool.webadmin.dao.resource.datasource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{ClusterDsType, DomainType}
import org.springframework.stereotype.Component

@Component
class ClusterDsTypeDao extends GenericListDao[DomainType, ClusterDsType] {
  override def id = "dataSourceId" :: Nil

  override def base = "resources.dataSource.clusterDs"
}
