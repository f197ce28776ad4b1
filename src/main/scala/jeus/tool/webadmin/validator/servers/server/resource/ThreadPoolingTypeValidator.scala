/*
 * Validates a ThreadPoolingType by passing each pool that is set, shared or dedicated, to its own
 * validator. Each pool gets a field name from getFieldName, and both report into the same Errors
 * when both are set.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ThreadPoolingType
import org.springframework.validation.Errors

class ThreadPoolingTypeValidator(fieldName : String) extends SchemaTypeValidator[ThreadPoolingType](fieldName) {
  override def internalValidate(target: ThreadPoolingType, errors: Errors): Unit = {
    if(target.getShared != null)
      new SharedPoolTypeValidator(getFieldName("shared")).validate(target.getShared, errors)

    if(target.getDedicated != null)
      new DedicatedPoolTypeValidator(getFieldName("dedicated")).validate(target.getDedicated, errors)
  }
}
