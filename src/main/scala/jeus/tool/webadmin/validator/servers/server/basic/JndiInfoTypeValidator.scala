/*
 * Validates a JndiInfoType entry: only in create mode must its refName be unique among the given
 * candidates, and otherwise nothing is checked.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JndiInfoType
import org.springframework.validation.Errors

class JndiInfoTypeValidator(createMode: Boolean, candidates: List[JndiInfoType]) extends SchemaTypeValidator[JndiInfoType] {

  override def internalValidate(target: JndiInfoType, errors: Errors): Unit = {
    if(createMode)
      checkUnique("refName", errors, target, candidates)
  }

}
