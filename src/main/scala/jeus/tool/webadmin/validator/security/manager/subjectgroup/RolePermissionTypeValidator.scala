/*
 * Validates a role permission: in create mode the role goes through checkID and checkUnique,
 * checkClass always runs on the classname, and the anonymous principal is tied to unchecked.
 */
package jeus.tool.webadmin.validator.security.manager.subjectgroup

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.RolePermissionType
import org.springframework.validation.Errors

class RolePermissionTypeValidator(createMode: Boolean, candidates: List[RolePermissionType]) extends SchemaTypeValidator[RolePermissionType] {
  override def internalValidate(target: RolePermissionType, errors: Errors): Unit = {
    if (createMode) {
      checkID("role", errors, target.getRole)
      checkUnique("role", errors, target, candidates)
    }

    checkClass("classname", errors, target.getClassname)

    // A non-null unchecked value accepts any principals; otherwise a principal list containing
    // "anonymous" is rejected on the unchecked field.
    if (target.getUnchecked != null) {
      // Nothing to validate
    } else if (target.getPrincipal.contains("anonymous")) {
      errors.rejectValue(getFieldName("unchecked"), "field.security.policies.unchecked.anonymous")
    }
  }
}
