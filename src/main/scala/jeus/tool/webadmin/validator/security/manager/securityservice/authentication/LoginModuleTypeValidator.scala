/*
 * Validates a LoginModuleType. In create mode its class name must be unique among candidates, and
 * in every mode the class name goes through checkClass.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.authentication

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.LoginModuleType
import org.springframework.validation.Errors

class LoginModuleTypeValidator(createMode: Boolean, candidates: List[LoginModuleType]) extends SchemaTypeValidator[LoginModuleType] {
  override def internalValidate(target: LoginModuleType, errors: Errors): Unit = {
    // In edit mode checkUnique is skipped, so candidates is not read at all.
    if (createMode) {
      checkUnique("loginModuleClassname", errors, target, candidates)
    }
    checkClass("loginModuleClassname", errors, target.getLoginModuleClassname)
  }
}
