/*
 * Validates an RmiConnectorType by checking rmiConnectorPort as a port and adding any failure to
 * the Spring Errors passed in.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.RmiConnectorType
import org.springframework.validation.Errors

class RmiConnectorTypeValidator(fieldName : String) extends SchemaTypeValidator[RmiConnectorType](fieldName) {
  override def internalValidate(target: RmiConnectorType, errors: Errors): Unit = {
    checkPort("rmiConnectorPort", errors, target.getRmiConnectorPort)
  }
}
