/*
 * Validates web container encoding under a field name. It runs the same EncodingSubTypeValidator
 * on the request encoding and the response encoding, each under its own field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.WebContainerEncodingType
import org.springframework.validation.Errors

class WebContainerEncodingTypeValidator(fieldName: String) extends SchemaTypeValidator[WebContainerEncodingType](fieldName) {
  override def internalValidate(target: WebContainerEncodingType, errors: Errors): Unit = {
    // Either encoding may be absent, and a null one is skipped.
    if (target.getRequestEncoding != null) new EncodingSubTypeValidator(getFieldName("requestEncoding")).validate(target.getRequestEncoding, errors)
    if (target.getResponseEncoding != null) new EncodingSubTypeValidator(getFieldName("responseEncoding")).validate(target.getResponseEncoding, errors)
  }
}
