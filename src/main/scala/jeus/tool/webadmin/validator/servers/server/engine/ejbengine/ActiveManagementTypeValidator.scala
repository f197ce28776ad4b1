/*
 * Validates active-management settings: a present emailNotify block is handed to
 * SmtpSenderTypeValidator. The non-negative number check is overridden to name maxBlockedThread as
 * a minor one.
 */
package jeus.tool.webadmin.validator.servers.server.engine.ejbengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.FieldValidator
import jeus.tool.webadmin.validator.support.NonNegativeNumberValidator
import jeus.xml.binding.jeusDD.ActiveManagementType
import org.springframework.validation.Errors

class ActiveManagementTypeValidator extends SchemaTypeValidator[ActiveManagementType] {
  override def internalValidate(target : ActiveManagementType, errors : Errors) : Unit = {
    // A null emailNotify is skipped, not reported.
    if(target.getEmailNotify != null) {
      new SmtpSenderTypeValidator(getFieldName("emailNotify")).validate(target.getEmailNotify, errors)
    }
  }

  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(candidate = List(), minorOnes = List("maxBlockedThread"))
}
