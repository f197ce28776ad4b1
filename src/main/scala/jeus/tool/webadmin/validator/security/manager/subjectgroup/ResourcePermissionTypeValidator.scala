/*
 * Validates a resource permission: in create mode checkUnique compares it with candidates on the
 * resource and actions fields together, and checkClass runs on the classname in both modes.
 */
package jeus.tool.webadmin.validator.security.manager.subjectgroup

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ResourcePermissionType
import org.springframework.validation.Errors

class ResourcePermissionTypeValidator(createMode: Boolean, candidates: List[ResourcePermissionType]) extends SchemaTypeValidator[ResourcePermissionType] {

  override def internalValidate(target: ResourcePermissionType, errors: Errors): Unit = {
    if (createMode) {
      checkUnique(List("resource", "actions"), errors, target, candidates)
    }

    checkClass("classname", errors, target.getClassname)
  }
}
