/*
 * Checks a durable subscriber against its sibling entries: the name is checked as an ID and for
 * uniqueness only when creating, and the client ID is checked for uniqueness in every mode.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.xml.binding.jeusDD.DurableSubscriberType
import org.springframework.validation.Errors
import jeus.tool.webadmin.validator.SchemaTypeValidator

class DurableSubscriberTypeValidator(createMode : Boolean, candidates : List[DurableSubscriberType]) extends SchemaTypeValidator[DurableSubscriberType] {
    override def internalValidate(target: DurableSubscriberType, errors: Errors) {
        if (createMode) {
            checkID("name", errors, target.getName)
            checkUnique("name", errors, target, candidates)
        }

        // Entries that share the target's name are left out, so in edit mode the target's own
        // stored copy does not clash with its client ID.
        val candidatesExcepted = candidates.filter(x => !x.getName.equals(target.getName))
        checkUnique("clientId", errors, target, candidatesExcepted)
    }
}
