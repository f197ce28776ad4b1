/*
 * List DAO for the applications deployed in a domain.
 */
package jeus.tool.webadmin.dao.application

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DeployedApplicationType, DomainType}
import org.springframework.stereotype.Component
import scala.reflect._

@Component
class DeployedApplicationTypeDao extends GenericListDao[DomainType, DeployedApplicationType] {
  /**
   * Entries are matched on id, not name, unlike the server and cluster DAOs.
   */
  override def id: List[String] = "id" :: Nil
  override def base: String = "deployedApplications.deployedApplication"
}
