/*
 * Spring bean giving list access to the role permissions under a PoliciesType's rolePermissions
 * element, with each entry keyed by its role.
 */
package jeus.tool.webadmin.dao.security.manager.subjectgroup

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{PoliciesType, RolePermissionType}

@Component
class RolePermissionTypeDao extends GenericListDao[PoliciesType, RolePermissionType] {
  def id = List("role")
  def base = "policy.rolePermissions.rolePermission"
}
