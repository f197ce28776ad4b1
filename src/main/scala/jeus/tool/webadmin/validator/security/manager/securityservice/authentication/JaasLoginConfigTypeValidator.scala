/*
 * Validates a JaasLoginConfigType by passing its callback handler class name to the inherited
 * checkClass under the field callbackHandlerClassname.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.authentication

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JaasLoginConfigType
import org.springframework.validation.Errors

class JaasLoginConfigTypeValidator extends SchemaTypeValidator[JaasLoginConfigType] {
  override def internalValidate(target: JaasLoginConfigType, errors: Errors): Unit = {
    checkClass("callbackHandlerClassname", errors, target.getCallbackHandlerClassname)
  }
}
