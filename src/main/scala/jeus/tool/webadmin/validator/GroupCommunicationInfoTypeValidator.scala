/*
 * Validates group communication settings with inherited helpers, checking the heartbeat address as
 * an IP address and the heartbeat port as a port.
 */
package jeus.tool.webadmin.validator

import scala.collection.immutable.List
import org.springframework.validation.Errors
import jeus.xml.binding.jeusDD.GroupCommunicationInfoType

class GroupCommunicationInfoTypeValidator(fieldName: String, servers: List[String] = Nil) extends SchemaTypeValidator[GroupCommunicationInfoType](fieldName) {
  override def internalValidate(target: GroupCommunicationInfoType, errors: Errors) {
    // The address is checked before the port, so their errors are recorded in that order.
    checkIPAddress("heartbeatAddress", errors, target.getHeartbeatAddress)
    checkPort("heartbeatPort", errors, target.getHeartbeatPort)
  }
}
