/*
 * Validates a listener. In create mode, the name must be present and unique. The listen port must
 * then differ from the other listeners' ports, with a null port meaning the default 9736. Any
 * listen address goes through the IP address check.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ListenerType
import org.springframework.validation.Errors

class ListenerTypeValidator(createMode : Boolean, candidates : List[ListenerType]) extends SchemaTypeValidator[ListenerType] {
  override def internalValidate(target: ListenerType, errors: Errors): Unit = {
    /* check if ID is present */
    if(createMode) {
      checkID("name", errors, target.getName)
      /* are we changing the ID for this resource? */
      checkUnique("name", errors, target, candidates)
    }
    // Skipped when listenPort already carries an error, so the field does not collect stacked
    // messages.
    if(!errors.hasFieldErrors(getFieldName("listenPort"))) {
      // Drops the listener with the same name, so editing a listener does not clash with its own
      // stored port.
      val candidatesExcepted = candidates.filter(!_.getName.equals(target.getName))
      val ports = candidatesExcepted.map(_.getListenPort)
      if (target.getListenPort eq null) { // 9736 is default
        if(ports.contains(new java.lang.Integer(9736)) || ports.contains(null)) {
          errors.rejectValue(getFieldName("listenPort"), "field.default.duplicate")
        }
      } else {
        // A null port elsewhere counts as 9736, so target 9736 against a portless listener is a
        // duplicate; only non-duplicate ports reach checkPort.
        if(ports.contains(target.getListenPort) || (target.getListenPort.intValue == 9736 && ports.contains(null))) {
          errors.rejectValue(getFieldName("listenPort"), "field.unique", Array[AnyRef](target.getListenPort.toString), null)
        } else {
          checkPort(getFieldName("listenPort"), errors, target.getListenPort)
        }
      }
    }
    if (target.getListenAddress ne null) {
      checkIPAddress("listenAddress", errors, target.getListenAddress)
    }
  }
}
