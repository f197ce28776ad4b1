/*
 * Validates a JCA worker pool with the inherited SchemaTypeValidator checks, changing only the
 * non-negative number validator it supplies.
 */
package jeus.tool.webadmin.validator.resource.externalsource

import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD._

class JcaWorkerPoolTypeValidator(fieldName: String) extends SchemaTypeValidator[JcaWorkerPoolType](fieldName) {
	/**
	 * Only shutdownTimeout is named here, and the first list is empty.
	 */
	override def getNonNegativeNumberValidator(): FieldValidator =
		new NonNegativeNumberValidator(Nil, List("shutdownTimeout"))
}
