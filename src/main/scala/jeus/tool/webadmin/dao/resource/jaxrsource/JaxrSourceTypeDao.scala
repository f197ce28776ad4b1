/*
 * Spring component giving list access to the domain's JAXR entries under resources, each entry
 * keyed by its exportName.
 */
package jeus.tool.webadmin.dao.resource.jaxrsource

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{JaxrEntryType, DomainType}

@Component
class JaxrSourceTypeDao extends GenericListDao[DomainType, JaxrEntryType] {
  def id = List("exportName")
  def base = "resources.jaxrSource.jaxrEntry"
}
