/*
 * Checks a session cluster entry's name only when it is being created, then hands any cluster
 * config to the router-config validator under a nested field name.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.SessionClusterType
import org.springframework.validation.Errors

class SessionClusterTypeValidator(createMode: Boolean, candidates: List[SessionClusterType]) extends SchemaTypeValidator[SessionClusterType] {
  override def internalValidate(target: SessionClusterType, errors: Errors) {
    // In edit mode the name is neither checked as an ID nor compared against the candidate list.
    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }

    if (target.getClusterConfig != null) {
      new SessionRouterConfigTypeValidator(getFieldName("clusterConfig"))
        .validate(target.getClusterConfig, errors)
    }
  }
}
