/*
 * Validates an EncodingType by passing each of its three optional children, request URL, request
 * and response encoding, to a new EncodingSubTypeValidator under that child's own field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.EncodingType
import org.springframework.validation.Errors

class EncodingTypeValidator(fieldName: String) extends SchemaTypeValidator[EncodingType](fieldName) {
  override def internalValidate(target: EncodingType, errors: Errors): Unit = {
    // Each child is checked on its own and a null child is skipped, so a missing request URL
    // encoding does not stop the other two from being validated.
    if (target.getRequestUrlEncoding != null) {
      new EncodingSubTypeValidator(getFieldName("requestUrlEncoding")).validate(target.getRequestUrlEncoding, errors)
    }

    if (target.getRequestEncoding != null) {
      new EncodingSubTypeValidator(getFieldName("requestEncoding")).validate(target.getRequestEncoding, errors)
    }

    if (target.getResponseEncoding != null) {
      new EncodingSubTypeValidator(getFieldName("responseEncoding")).validate(target.getResponseEncoding, errors)
    }

  }
}
