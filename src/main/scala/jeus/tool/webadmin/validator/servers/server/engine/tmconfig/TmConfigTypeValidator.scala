/*
 * Validates a TmConfigType by passing its pooling child, when present, to
 * ThreadPoolingTypeValidator under a field name built by getFieldName, so its errors land in the
 * same Errors object.
 */
package jeus.tool.webadmin.validator.servers.server.engine.tmconfig

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.servers.server.resource.ThreadPoolingTypeValidator
import jeus.xml.binding.jeusDD.TmConfigType
import org.springframework.validation.Errors

class TmConfigTypeValidator extends SchemaTypeValidator[TmConfigType] {

  override def internalValidate(target: TmConfigType, errors: Errors): Unit = {

    if (target.getPooling != null) {
      new ThreadPoolingTypeValidator(getFieldName("pooling")).validate(target.getPooling, errors)
    }
  }
}
