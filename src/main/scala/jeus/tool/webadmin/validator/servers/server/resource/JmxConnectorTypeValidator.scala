/*
 * Validates a JMX connector by passing each non-null JMXMP or RMI sub-element to its own validator
 * under a nested field path. Both may run, and they share one errors object.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JmxConnectorType
import org.springframework.validation.Errors

class JmxConnectorTypeValidator(fieldName : String) extends SchemaTypeValidator[JmxConnectorType](fieldName) {
  override def internalValidate(target: JmxConnectorType, errors: Errors): Unit = {
    if (target.getJmxmpConnector ne null) {
      new JmxmpConnectorTypeValidator(getFieldName("jmxmpConnector")).validate(target.getJmxmpConnector, errors)
    }
    if (target.getRmiConnector ne null) {
      new RmiConnectorTypeValidator(getFieldName("rmiConnector")).validate(target.getRmiConnector, errors)
    }
  }
}
