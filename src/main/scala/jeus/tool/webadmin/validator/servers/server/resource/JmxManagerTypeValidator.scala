/*
 * Validates the JMX manager. The HTML adaptor port goes through the inherited port check. A JMX
 * connector or SNMP adaptor element, when set, goes to its own validator; the connector one then
 * descends into its JMXMP and RMI children.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JmxManagerType
import org.springframework.validation.Errors

class JmxManagerTypeValidator extends SchemaTypeValidator[JmxManagerType] {
  override def internalValidate(target: JmxManagerType, errors: Errors): Unit = {
    checkPort("htmlAdaptorPort", errors, target.getHtmlAdaptorPort)
    if (target.getJmxConnector ne null) {
      new JmxConnectorTypeValidator(getFieldName("jmxConnector")).validate(target.getJmxConnector, errors)
    }
    if (target.getSnmpAdaptor ne null) {
      new SnmpAdaptorTypeValidator(getFieldName("snmpAdaptor")).validate(target.getSnmpAdaptor, errors)
    }
  }
}
