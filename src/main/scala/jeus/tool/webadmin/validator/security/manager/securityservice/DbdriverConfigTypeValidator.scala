/*
 * Validates a DbdriverConfigType by checking that its driver value names a class; fieldName is
 * handed to the base validator.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.DbdriverConfigType

import org.springframework.validation.Errors

class DbdriverConfigTypeValidator(fieldName: String) extends SchemaTypeValidator[DbdriverConfigType](fieldName) {
  override def internalValidate(target: DbdriverConfigType, errors: Errors): Unit = {
    checkClass("driver", errors, target.getDriver)
  }
}
