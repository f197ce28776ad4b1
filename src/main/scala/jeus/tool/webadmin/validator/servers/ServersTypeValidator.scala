/*
 * Validates the servers section by calling the inherited internalValidate and adds no checks of
 * its own.
 */
package jeus.tool.webadmin.validator.servers

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ServersType
import org.springframework.validation.Errors

class ServersTypeValidator extends SchemaTypeValidator[ServersType] {
  override def internalValidate(target: ServersType, errors: Errors): Unit = {
    super.internalValidate(target, errors)
  }
}
