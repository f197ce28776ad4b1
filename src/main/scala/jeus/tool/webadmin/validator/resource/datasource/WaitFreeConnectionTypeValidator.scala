/*
 * Adds no checks beyond those inherited from SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.resource.datasource

import jeus.tool.webadmin.validator._
import jeus.xml.binding.jeusDD._

class WaitFreeConnectionTypeValidator(fieldName: String) extends SchemaTypeValidator[WaitFreeConnectionType](fieldName) {}
