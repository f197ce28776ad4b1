/*
 * Validates a gms element with only the inherited schema-type checks.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.GmsType

class GmsTypeValidator(fieldName: String) extends SchemaTypeValidator[GmsType](fieldName)
