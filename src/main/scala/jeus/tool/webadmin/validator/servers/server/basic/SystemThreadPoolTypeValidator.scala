/*
 * Validates a SystemThreadPoolType by passing its optional stuckThreadHandling element to a
 * StuckThreadHandlingTypeValidator under that field's derived name; a missing element produces no
 * error.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SystemThreadPoolType
import org.springframework.validation.Errors

/**
  * A validator for a systemThreadPoolType element
  */
class SystemThreadPoolTypeValidator extends SchemaTypeValidator[SystemThreadPoolType] {

  override def internalValidate(target: SystemThreadPoolType, errors: Errors): Unit = {

    if(target.getStuckThreadHandling != null)
      new StuckThreadHandlingTypeValidator(getFieldName("stuckThreadHandling")).validate(target.getStuckThreadHandling, errors)
  }
}
