/*
 * Spring bean that points the list DAO at the domain-wide URL entries keyed by exportName, with
 * the same shape as the mail entry DAO.
 */
package jeus.tool.webadmin.dao.resource

import org.springframework.stereotype.Component
import jeus.xml.binding.jeusDD.{DomainType, UrlEntryType}
import jeus.tool.webadmin.dao.GenericListDao

@Component
class UrlEntryTypeDao extends GenericListDao[DomainType, UrlEntryType] {
  override def id: List[String] = List("exportName")
  override def base: String = "resources.urlSource.urlEntry"
}
