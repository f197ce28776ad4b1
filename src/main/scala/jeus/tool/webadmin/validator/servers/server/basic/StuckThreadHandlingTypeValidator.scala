/*
 * Validator for StuckThreadHandlingType, bound to a caller-given field name, with no checks of its
 * own.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.StuckThreadHandlingType

class StuckThreadHandlingTypeValidator(fieldName: String) extends SchemaTypeValidator[StuckThreadHandlingType](fieldName) {

}
