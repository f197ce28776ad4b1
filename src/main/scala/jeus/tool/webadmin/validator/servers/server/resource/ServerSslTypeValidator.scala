/*
 * Validates a ServerSslType with the inherited schema checks only and adds no rules of its own.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ServerSslType

class ServerSslTypeValidator(fieldName : String) extends SchemaTypeValidator[ServerSslType](fieldName) {

}
