/*
 * Validates an HttpCookiePolicyType by passing its writeValueOnHeaderPolicy child to
 * WriteValueOnHeaderPolicyTypeValidator under a field name from getFieldName, so errors name the
 * nested field. A null child is skipped.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.HttpCookiePolicyType
import org.springframework.validation.Errors

class HttpCookiePolicyTypeValidator(fieldName: String) extends SchemaTypeValidator[HttpCookiePolicyType](fieldName) {
  override def internalValidate(target: HttpCookiePolicyType, errors: Errors): Unit = {
    if (target.getWriteValueOnHeaderPolicy != null) {
      new WriteValueOnHeaderPolicyTypeValidator(getFieldName("writeValueOnHeaderPolicy")).validate(target.getWriteValueOnHeaderPolicy, errors)
    }
  }
}
