/*
 * Validates a JNDI info entry: when creating, its refName must not repeat among the given
 * candidates, and in edit mode this override adds no check.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JndiInfoType
import org.springframework.validation.Errors

class JndiInfoTypeValidator(createMode: Boolean, candidates: List[JndiInfoType]) extends SchemaTypeValidator[JndiInfoType] {
    override def internalValidate(target: JndiInfoType, errors: Errors): Unit = {
        if (createMode) {
            checkUnique("refName", errors, target, candidates)
        }
    }
}
