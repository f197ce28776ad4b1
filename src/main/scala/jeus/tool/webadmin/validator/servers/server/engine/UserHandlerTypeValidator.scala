/*
 * Validates a user handler: after the shared name and filterClass checks, handlerClass and
 * formatterClass each go through checkClass, so all three class-name fields are checked.
 */
package jeus.tool.webadmin.validator.servers.server.engine

import jeus.xml.binding.jeusDD.{CommonHandlerType, UserHandlerType}
import org.springframework.validation.Errors

class UserHandlerTypeValidator(createMode : Boolean, candidates : List[CommonHandlerType]) extends CommonHandlerTypeValidator[UserHandlerType](createMode, candidates) {
  override def internalValidate(target : UserHandlerType, errors : Errors) : Unit = {
    super.internalValidate(target, errors)
    checkClass("handlerClass", errors, target.getHandlerClass)

    checkClass("formatterClass", errors, target.getFormatterClass)

  }
}
