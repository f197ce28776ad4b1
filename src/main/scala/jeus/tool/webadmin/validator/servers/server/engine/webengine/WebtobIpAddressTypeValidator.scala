/*
 * Validates a WebTob IP address entry by applying the shared IP address check and port check to
 * its ipAddress and port values.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.WebtobIpAddressType
import org.springframework.validation.Errors

class WebtobIpAddressTypeValidator(fieldName: String) extends SchemaTypeValidator[WebtobIpAddressType](fieldName) {
  override def internalValidate(target: WebtobIpAddressType, errors: Errors): Unit = {
    checkIPAddress("ipAddress", errors, target.getIpAddress)
    checkPort("port", errors, target.getPort)
  }
}
