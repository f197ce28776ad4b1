/*
 * Validates a message bridge entry. In create mode its name goes through checkID and checkUnique.
 * Then the source and target destinations, when present, are each validated by a fresh
 * BridgeDestinationTypeValidator that writes into the same errors object.
 */
package jeus.tool.webadmin.validator.resource.messagebridge

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.BridgeEntryType
import org.springframework.validation.Errors

class BridgeEntryTypeValidator(createMode: Boolean, candidates: List[BridgeEntryType]) extends SchemaTypeValidator[BridgeEntryType] {
  override def internalValidate(target: BridgeEntryType, errors: Errors): Unit = {
    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique[BridgeEntryType]("name", errors, target, candidates)
    }

    // A null source or target is skipped, not reported. getFieldName gives each nested validator a
    // field name built from "source" or "target".
    if (target.getSource != null) {
      new BridgeDestinationTypeValidator(getFieldName("source")).validate(target.getSource, errors)
    }
    if (target.getTarget != null) {
      new BridgeDestinationTypeValidator(getFieldName("target")).validate(target.getTarget, errors)
    }
  }
}
