/*
 * Spring bean giving list access to the resource permissions inside one context's
 * resource-permissions block of a PoliciesType.
 */
package jeus.tool.webadmin.dao.security.manager.subjectgroup

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{PoliciesType, ResourcePermissionType}

@Component
class ResourcePermissionTypeDao extends GenericListDao[PoliciesType, ResourcePermissionType] {
  /**
   * An entry is keyed by its resource and actions together, not by resource alone.
   */
  def id = List("resource", "actions")
  def base = "policy.resourcePermissions.{? contextId == \"%s\" }[0].resourcePermission"
}
