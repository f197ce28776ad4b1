/*
 * Spring bean giving list access to the users under an AccountsType, with each user keyed by name.
 */
package jeus.tool.webadmin.dao.security.manager.subjectgroup

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{AccountsType, UserType}

@Component
class UserTypeDao extends GenericListDao[AccountsType, UserType] {
  def id = List("name")
  def base = "users.user"
}
