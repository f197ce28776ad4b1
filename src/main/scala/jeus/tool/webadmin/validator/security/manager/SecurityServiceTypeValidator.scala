/*
 * Validates a SecurityServiceType by checking that its classname names a class, in every mode;
 * fieldName, null by default, is handed to the base validator.
 */
package jeus.tool.webadmin.validator.security.manager

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.SecurityServiceType

import org.springframework.validation.Errors

class SecurityServiceTypeValidator(fieldName: String = null) extends SchemaTypeValidator[SecurityServiceType](fieldName) {
  override def internalValidate(target: SecurityServiceType, errors: Errors): Unit = {
    checkClass("classname", errors, target.getClassname)
  }
}
