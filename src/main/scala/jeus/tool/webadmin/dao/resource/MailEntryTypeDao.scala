/*
 * Spring bean that points the list DAO at the domain-wide mail entries, keyed by exportName.
 */
package jeus.tool.webadmin.dao.resource

import org.springframework.stereotype.Component
import jeus.xml.binding.jeusDD.{DomainType, MailEntryType}
import jeus.tool.webadmin.dao.GenericListDao

@Component
class MailEntryTypeDao extends GenericListDao[DomainType, MailEntryType] {
  override def id: List[String] = List("exportName")

  /**
   * The path has no %s slot, so it is not scoped to a cluster.
   */
  override def base: String = "resources.mailSource.mailEntry"
}
