/*
 * Spring bean giving list access to the groups under an AccountsType, with each group keyed by its
 * name.
 */
package jeus.tool.webadmin.dao.security.manager.subjectgroup

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{AccountsType, GroupType}

@Component
class GroupTypeDao extends GenericListDao[AccountsType, GroupType] {
  def id = List("name")
  def base = "groups.group"
}
