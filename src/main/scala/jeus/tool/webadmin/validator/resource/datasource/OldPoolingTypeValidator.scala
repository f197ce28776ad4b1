/*
 * Validates pooling settings with inherited behaviour only, using the field name passed on to
 * SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.resource.datasource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.OldPoolingType

class OldPoolingTypeValidator(fieldName: String) extends SchemaTypeValidator[OldPoolingType](fieldName) {

}
