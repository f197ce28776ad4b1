/*
 * Base checks for handler configs: the file, SMTP, socket and user handler validators call this
 * internalValidate first. They then check their own fields into the same Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.CommonHandlerType
import org.springframework.validation.Errors

import scala.reflect.runtime.universe._

abstract class CommonHandlerTypeValidator[T <: CommonHandlerType : TypeTag](createMode : Boolean, candidates : List[CommonHandlerType]) extends SchemaTypeValidator[T] {
  override def internalValidate(target : T, errors : Errors) : Unit = {
    // Name checks run only in create mode, while filterClass is checked either way.
    if(createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }
    checkClass("filterClass", errors, target.getFilterClass)
  }
}
