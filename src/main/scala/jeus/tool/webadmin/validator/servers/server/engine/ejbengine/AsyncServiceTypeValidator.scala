/*
 * Validates async service thread settings through the CheckMinMaxStep mix-in: threadMin is checked
 * as the "min" bound and threadMax as the "max" bound, each only when set.
 */
package jeus.tool.webadmin.validator.servers.server.engine.ejbengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.CheckMinMaxStep
import jeus.xml.binding.jeusDD.AsyncServiceType
import org.springframework.validation.Errors

class AsyncServiceTypeValidator(fieldName : String) extends SchemaTypeValidator[AsyncServiceType](fieldName) with CheckMinMaxStep {
  override def internalValidate(target : AsyncServiceType, errors : Errors) : Unit = {
    // Guards intValue(), which would throw on an unset value, so unset fields are not checked.
    if(target.getThreadMin != null) {
      checkMinMaxStep(prefix, getFieldName("threadMin"), errors, "min", target.getThreadMin.intValue())
    }
    if(target.getThreadMax != null) {
      checkMinMaxStep(prefix, getFieldName("threadMax"), errors, "max", target.getThreadMax.intValue())
    }
  }
}
