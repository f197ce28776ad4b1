/*
 * Validates a CompressionType under the given field name. It keeps SchemaTypeValidator's checks
 * and replaces only the number rules, putting maxNonchunkedCompressionSize on the notZero list.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.CompressionType

class CompressionTypeValidator(fieldName: String) extends SchemaTypeValidator[CompressionType](fieldName) {

  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(
      candidate = Nil,
      minorOnes = Nil,
      notZero = List("maxNonchunkedCompressionSize")
    )
}
