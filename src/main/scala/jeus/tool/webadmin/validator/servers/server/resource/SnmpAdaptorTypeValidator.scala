/*
 * Validates an SnmpAdaptorType: snmpAdaptorPort is checked as a port, then a pooling element that
 * is present goes to PoolingTypeValidator.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SnmpAdaptorType
import org.springframework.validation.Errors

class SnmpAdaptorTypeValidator(fieldName : String) extends SchemaTypeValidator[SnmpAdaptorType](fieldName) {
  override def internalValidate(target: SnmpAdaptorType, errors: Errors): Unit = {
    checkPort("snmpAdaptorPort", errors, target.getSnmpAdaptorPort)

    // A null pooling is skipped and is not reported as missing.
    if(target.getPooling != null)
      new PoolingTypeValidator(getFieldName("pooling")).validate(target.getPooling, errors)
  }
}
