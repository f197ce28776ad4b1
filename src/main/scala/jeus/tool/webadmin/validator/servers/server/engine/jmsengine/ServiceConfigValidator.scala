/*
 * Validates a service config. On creation its name gets the ID and uniqueness checks against the
 * candidates, and in every mode a present virtual listener goes to its own validator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ServiceConfig
import org.springframework.validation.Errors

class ServiceConfigValidator(createMode: Boolean, candidates: List[ServiceConfig]) extends SchemaTypeValidator[ServiceConfig] {
  override def internalValidate(target: ServiceConfig, errors: Errors): Unit = {
    createMode match {
      case true =>
        checkID("name", errors, target.getName)
        checkUnique("name", errors, target, candidates)
      case false =>
    }

    if(target.getVirtualListener != null)
      new VirtualListenerTypeValidator(getFieldName("virtualListener")).validate(target.getVirtualListener, errors)
  }
}
