/*
 * Ties the schema validator to SessionTrackingModeType under a given field name and adds no
 * checks.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SessionTrackingModeType

class SessionTrackingModeTypeValidator(fieldName: String) extends SchemaTypeValidator[SessionTrackingModeType](fieldName) {

}
