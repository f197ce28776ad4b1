/*
 * Validates a file handler with only the shared checks: name and uniqueness in create mode, plus
 * filterClass. It adds no file-specific rules of its own.
 */
package jeus.tool.webadmin.validator.servers.server.engine

import jeus.xml.binding.jeusDD.{CommonHandlerType, FileHandlerType}
import org.springframework.validation.Errors

class FileHandlerTypeValidator(createMode : Boolean, candidates : List[CommonHandlerType]) extends CommonHandlerTypeValidator[FileHandlerType](createMode, candidates) {
  override def internalValidate(target : FileHandlerType, errors : Errors) : Unit = {
    super.internalValidate(target, errors)

  }
}
