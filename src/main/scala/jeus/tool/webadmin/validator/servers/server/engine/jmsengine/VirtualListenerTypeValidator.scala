/*
 * Checks a virtual listener's server address with the IP address check and its port with the port
 * check. Both calls are always made, in that order.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.VirtualListenerType
import org.springframework.validation.Errors

class VirtualListenerTypeValidator(fieldName: String) extends SchemaTypeValidator[VirtualListenerType](fieldName) {
  override def internalValidate(target: VirtualListenerType, errors: Errors): Unit = {

		 checkIPAddress("serverAddress", errors, target.getServerAddress)
		 checkPort("port", errors, target.getPort)
      ()
  }
}
