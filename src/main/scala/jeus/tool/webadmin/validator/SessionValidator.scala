/*
 * Validates a domain's session settings. The HTTP session config and the session cluster config
 * are each checked by their own validator, each under its own nested field name, and only when
 * present.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.DomainType
import org.springframework.validation.Errors

class SessionValidator extends SchemaTypeValidator[DomainType] {

  override def internalValidate(target: DomainType, errors: Errors) {
    if (target.getHttpSessionConfig != null) {
      new SessionRouterConfigTypeValidator(getFieldName("httpSessionConfig"))
        .validate(target.getHttpSessionConfig, errors)
    }

    if (target.getSessionClusterConfig != null) {
      new SessionClusterConfigTypeValidator(getFieldName("sessionClusterConfig"))
        .validate(target.getSessionClusterConfig, errors)
    }
  }

}
