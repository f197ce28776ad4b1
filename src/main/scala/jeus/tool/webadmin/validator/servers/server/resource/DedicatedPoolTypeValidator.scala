/*
 * Validates a dedicated pool by handing a non-null stuck-thread-handling element to its own
 * validator under a nested field path; when that element is absent, this validator adds no error.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.servers.server.basic._
import jeus.xml.binding.jeusDD.DedicatedPoolType
import org.springframework.validation.Errors

class DedicatedPoolTypeValidator(fieldName : String) extends SchemaTypeValidator[DedicatedPoolType](fieldName) {
  override def internalValidate(target: DedicatedPoolType, errors: Errors): Unit = {
    if (target.getStuckThreadHandling ne null) {
      new StuckThreadHandlingTypeValidator(getFieldName("stuckThreadHandling")).validate(target.getStuckThreadHandling, errors)
    }
  }
}
