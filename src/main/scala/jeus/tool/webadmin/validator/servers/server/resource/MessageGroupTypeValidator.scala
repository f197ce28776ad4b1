/*
 * Validates a MessageGroupType with the inherited schema checks, changing only the non-negative
 * number validator so that "expirationTime" goes in the second of its two argument lists.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.MessageGroupType

class MessageGroupTypeValidator(fieldName : String) extends SchemaTypeValidator[MessageGroupType](fieldName) {
  override def getNonNegativeNumberValidator(): FieldValidator = {
    new NonNegativeNumberValidator(List(), List("expirationTime"))
  }
}
