/*
 * Validates a resource-permissions entry by its context ID, which must hold text in every mode; in
 * create mode the ID also goes through checkID and checkUnique against candidates.
 */
package jeus.tool.webadmin.validator.security.manager.subjectgroup

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ResourcePermissionsType
import org.springframework.util.StringUtils
import org.springframework.validation.Errors

class ResourcePermissionsTypeValidator(createMode: Boolean, candidates: List[ResourcePermissionsType]) extends SchemaTypeValidator[ResourcePermissionsType] {
  override def internalValidate(target: ResourcePermissionsType, errors: Errors): Unit = {
    // Runs before the createMode branch, so a blank or null context ID is rejected as
    // field.required even when editing, and in create mode checkID then still sees that value.
    if (!StringUtils.hasText(target.getContextId)) {
      errors.rejectValue(getFieldName("contextId"), "field.required")
    }

    if (createMode) {
      checkID("contextId", errors, target.getContextId)
      checkUnique("contextId", errors, target, candidates)
    }
  }
}
