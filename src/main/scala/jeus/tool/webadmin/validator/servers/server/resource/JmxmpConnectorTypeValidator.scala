/*
 * Adds no checks of its own and relies wholly on the inherited SchemaTypeValidator behaviour.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JmxmpConnectorType

class JmxmpConnectorTypeValidator(fieldName : String) extends SchemaTypeValidator[JmxmpConnectorType](fieldName) {
}
