/*
 * Adds no checks of its own to SchemaTypeValidator and only forwards fieldName, which
 * BridgeEntryTypeValidator builds from source or target.
 */
package jeus.tool.webadmin.validator.resource.messagebridge

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.BridgeDestinationType

class BridgeDestinationTypeValidator(fieldName: String) extends SchemaTypeValidator[BridgeDestinationType](fieldName) {

}
