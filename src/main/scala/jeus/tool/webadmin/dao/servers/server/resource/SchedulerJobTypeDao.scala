/*
 * Spring component that exposes one named server's scheduler jobs as a list, where each job is
 * identified by its name field.
 */
package jeus.tool.webadmin.dao.servers.server.resource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component

@Component
class SchedulerJobTypeDao extends GenericListDao[DomainType, JobType] {
  override def id: List[String] = List("name")

  override def base = "servers.server.{? name == \"%s\" }[0].scheduler.jobList.job"
}
