/*
 * The body is empty, so a JDBC store gets only the checks inherited from SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.xml.binding.jeusDD.JmsJdbcStoreType
import jeus.tool.webadmin.validator.SchemaTypeValidator

class JmsJdbcStoreTypeValidator(fieldName: String) extends SchemaTypeValidator[JmsJdbcStoreType](fieldName) {

}
