/*
 * Validates override client attributes under the given field name, narrowing the non-negative
 * number check to the expirationTime field.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.xml.binding.jeusDD.OverrideClientAttributesType
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}

class OverrideClientAttributesTypeValidator(fieldName: String) extends SchemaTypeValidator[OverrideClientAttributesType](fieldName) {
    /**
     * Only the third list names a field, expirationTime, and the other two lists are left empty.
     */
    override def getNonNegativeNumberValidator(): FieldValidator = {
        new NonNegativeNumberValidator(Nil, Nil, List("expirationTime"))
    }
}
