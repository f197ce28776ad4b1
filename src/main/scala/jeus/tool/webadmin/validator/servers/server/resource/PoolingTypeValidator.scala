/*
 * Validates a PoolingType with the inherited schema checks only; SnmpAdaptorTypeValidator uses it
 * for its pooling element.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.PoolingType

class PoolingTypeValidator(fieldName : String) extends SchemaTypeValidator[PoolingType](fieldName) {

}
