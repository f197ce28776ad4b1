/*
 * Validates a connection factory entry. In create mode, its name must pass the ID check and be
 * unique among the candidates, and any thread pool goes to a nested validator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ConnectionFactoryType
import org.springframework.validation.Errors

class ConnectionFactoryTypeValidator(createMode: Boolean, candidates: List[ConnectionFactoryType]) extends SchemaTypeValidator[ConnectionFactoryType] {
  override def internalValidate(target: ConnectionFactoryType, errors: Errors): Unit = {

    // The empty false case is required, because a false createMode would otherwise throw a
    // MatchError.
    createMode match {
      case true =>
        checkID("name", errors, target.getName)
        checkUnique("name", errors, target, candidates)
      case false =>
    }

    if(target.getThreadPool != null)
      new JmsThreadPoolTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)

  }
}
