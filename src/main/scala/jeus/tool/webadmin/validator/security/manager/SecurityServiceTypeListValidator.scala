/*
 * Validates a SecurityServiceType list entry by its classname, checking uniqueness against the
 * candidates only when creating.
 */
package jeus.tool.webadmin.validator.security.manager

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.SecurityServiceType

import org.springframework.validation.Errors

class SecurityServiceTypeListValidator(createMode : Boolean, candidates : List[SecurityServiceType]) extends SchemaTypeValidator[SecurityServiceType] {
  override def internalValidate(target: SecurityServiceType, errors: Errors): Unit = {
    if(createMode)
    checkUnique("classname", errors, target)(candidates)
    // This runs in every mode, since the if above covers only the uniqueness line.
    checkClass("classname", errors, target.getClassname)
  }
}
