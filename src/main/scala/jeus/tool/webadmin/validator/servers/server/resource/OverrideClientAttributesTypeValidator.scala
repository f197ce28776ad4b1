/*
 * Validates an OverrideClientAttributesType with the inherited schema checks, changing only the
 * non-negative number validator: "expirationTime" goes in the third of three lists, and the first
 * two are empty.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.OverrideClientAttributesType

class OverrideClientAttributesTypeValidator(fieldName : String) extends SchemaTypeValidator[OverrideClientAttributesType](fieldName) {
  override def getNonNegativeNumberValidator(): FieldValidator = {
    new NonNegativeNumberValidator(List(), List(), List("expirationTime"))
  }
}
