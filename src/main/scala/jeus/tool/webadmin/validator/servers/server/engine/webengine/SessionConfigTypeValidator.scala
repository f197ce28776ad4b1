/*
 * Validates a SessionConfigType. The timeout and maxSessionCount fields go to the non-negative
 * number validator. The nested tracking mode and session cookie, when set, are passed to their own
 * validators, which write into the same Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.SessionConfigType
import org.springframework.validation.Errors

class SessionConfigTypeValidator extends SchemaTypeValidator[SessionConfigType] {

  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(minorOnes = List("timeout", "maxSessionCount"))

  override def internalValidate(target: SessionConfigType, errors: Errors): Unit = {
    // A null child is skipped. Each child validator is named through getFieldName, so its errors
    // point at the nested field.
    if (target.getTrackingMode != null) new SessionTrackingModeTypeValidator(getFieldName("trackingMode")).validate(target.getTrackingMode, errors)
    if (target.getSessionCookie != null) new SessionCookieConfigTypeValidator(getFieldName("sessionCookie")).validate(target.getSessionCookie, errors)
  }
}
