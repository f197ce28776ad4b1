/*
 * Validates a message bridge connection, and only in create mode. Its name first goes through
 * checkID and then through checkUnique against the candidates list; when createMode is false, this
 * override adds nothing to errors.
 */
package jeus.tool.webadmin.validator
package resource
package messagebridge

import jeus.xml.binding.jeusDD.BridgeConnectionType
import org.springframework.validation.Errors

class BridgeConnectionTypeValidator(createMode: Boolean, candidates: List[BridgeConnectionType]) extends SchemaTypeValidator[BridgeConnectionType] {
  override def internalValidate(target: BridgeConnectionType, errors: Errors): Unit = {
    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique[BridgeConnectionType]("name", errors, target, candidates)
    }
  }
}
