/*
 * Spring component giving GenericListDao the custom resource list under DomainType, with
 * exportName as its one id property.
 */
package jeus.tool.webadmin.dao.resource.customresource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{CustomResourceType, DomainType}
import org.springframework.stereotype.Component

@Component
class CustomResourceTypeDao extends GenericListDao[DomainType, CustomResourceType] {

  override def id = "exportName" :: Nil

  override def base = "resources.customResource"
}
