/*
 * Adds no checks of its own; it applies SchemaTypeValidator's checks to an EncodingSubType under
 * the supplied field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.EncodingSubType

class EncodingSubTypeValidator(fieldName: String) extends SchemaTypeValidator[EncodingSubType](fieldName)
