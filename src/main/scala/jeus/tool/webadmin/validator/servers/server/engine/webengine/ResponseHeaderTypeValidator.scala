/*
 * Ties the schema validator to ResponseHeaderType under a given field name and adds no checks of
 * its own.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ResponseHeaderType

class ResponseHeaderTypeValidator(fieldName: String) extends SchemaTypeValidator[ResponseHeaderType](fieldName) {

}
