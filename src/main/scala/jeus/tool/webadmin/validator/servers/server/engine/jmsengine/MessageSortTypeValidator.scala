/*
 * Validates a message sort entry only when it is being created. Its name must then pass the ID
 * check and be unique among the candidates, and in edit mode nothing is checked here.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.MessageSortType
import org.springframework.validation.Errors

class MessageSortTypeValidator(createMode: Boolean, candidates: List[MessageSortType]) extends SchemaTypeValidator[MessageSortType] {
  override def internalValidate(target: MessageSortType, errors: Errors): Unit = {

    createMode match {
      case true =>
        checkID("name", errors, target.getName)
        checkUnique("name", errors, target, candidates)
      case false =>
    }

  }
}
