/*
 * Validates ONS support settings with inherited behaviour only, using the field name passed to the
 * superclass.
 */
package jeus.tool.webadmin.validator.resource.datasource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.OnsSupportType

class OnsSupportTypeValidator(fieldName: String) extends SchemaTypeValidator[OnsSupportType](fieldName) {

}
