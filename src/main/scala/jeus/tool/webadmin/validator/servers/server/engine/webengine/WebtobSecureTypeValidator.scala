/*
 * Declares a WebTob secure settings validator that adds no checks beyond those inherited from
 * SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.WebtobSecureType

class WebtobSecureTypeValidator(fieldName: String) extends SchemaTypeValidator[WebtobSecureType](fieldName)
