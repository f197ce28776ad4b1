/*
 * Validates an external resource. In create mode, the name must be present and unique among the
 * candidate list. In every mode, the className is passed to the inherited class check.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ExternalResourceType
import org.springframework.validation.Errors

class ExternalResourceTypeValidator(createMode : Boolean, candidates : List[ExternalResourceType]) extends SchemaTypeValidator[ExternalResourceType] {
  override def internalValidate(target: ExternalResourceType, errors: Errors): Unit = {
    /* check if ID is present */
    if(createMode) {
      checkID("name", errors, target.getName)
      /* are we changing the ID for this resource? */
      checkUnique("name", errors, target, candidates)
    }
    checkClass("className", errors, target.getClassName)
  }
}
