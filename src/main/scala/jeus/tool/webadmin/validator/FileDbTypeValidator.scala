/*
 * Validates a file-database element with the inherited schema checks, but overrides the
 * non-negative number check so it covers passivationTimeout.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.FileDbType
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import scala.collection.immutable.List

class FileDbTypeValidator(fieldName: String) extends SchemaTypeValidator[FileDbType](fieldName) {
  override def getNonNegativeNumberValidator(): FieldValidator = new NonNegativeNumberValidator(Nil, List("passivationTimeout"))
}
