/*
 * Validates a group entry: only in create mode is the name passed to checkID and checkUnique
 * against candidates, so when editing, the name goes unchecked.
 */
package jeus.tool.webadmin.validator.security.manager.subjectgroup

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.GroupType
import org.springframework.validation.Errors

class GroupTypeValidator(createMode: Boolean, candidates: List[GroupType]) extends SchemaTypeValidator[GroupType] {
  override def internalValidate(target: GroupType, errors: Errors): Unit = {
    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }
  }
}
