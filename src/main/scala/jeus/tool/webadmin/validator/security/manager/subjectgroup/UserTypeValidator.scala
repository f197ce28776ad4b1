/*
 * Validates a user entry: only in create mode is the name passed to checkID and checkUnique
 * against candidates; when editing, nothing is checked.
 */
package jeus.tool.webadmin.validator.security.manager.subjectgroup

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.UserType
import org.springframework.validation.Errors

class UserTypeValidator(createMode: Boolean, candidates: List[UserType]) extends SchemaTypeValidator[UserType] {
  override def internalValidate(target: UserType, errors: Errors): Unit = {
    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }
  }
}
