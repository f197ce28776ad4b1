package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.DurableSubscriberType
import org.springframework.validation.Errors

class DurableSubscriberTypeValidator(createMode : Boolean, candidates : List[DurableSubscriberType]) extends SchemaTypeValidator[DurableSubscriberType] {
  override def internalValidate(target: DurableSubscriberType, errors: Errors): Unit = {
    /* check if ID is present */
    if(createMode) {
      checkID("name", errors, target.getName)
      /* are we changing the ID for this resource? */
      checkUnique("name", errors, target, candidates)
    }
    // 자신이 가진 값을 제외하고 체크
    val candidatesExcepted = candidates.filter(!_.getName.equals(target.getName))
    // Candidates with the target's name are dropped, so an edited subscriber does not clash with
    // its own stored clientId.
    checkUnique("clientId", errors, target, candidatesExcepted)
  }
}
