/*
 * Spring bean giving list access to the resource-permissions blocks of a PoliciesType, keyed by
 * contextId, the same field the resource-permission path filters on.
 */
package jeus.tool.webadmin.dao.security.manager.subjectgroup

import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{PoliciesType, ResourcePermissionsType}

@Component
class ResourcePermissionsTypeDao extends GenericListDao[PoliciesType, ResourcePermissionsType] {
  def id = List("contextId")
  def base = "policy.resourcePermissions"
}
