/*
 * Validates a SharedPoolType with the inherited schema checks only; ThreadPoolingTypeValidator
 * uses it for the shared element.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SharedPoolType

class SharedPoolTypeValidator(fieldName : String) extends SchemaTypeValidator[SharedPoolType](fieldName) {

}
