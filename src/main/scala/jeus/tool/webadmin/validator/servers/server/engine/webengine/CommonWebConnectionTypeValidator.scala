/*
 * Base validator for web listener types. In create mode it checks the new listener's name as an ID
 * and for uniqueness against the candidate listeners. It also supplies the number rules that
 * subclasses inherit.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.CommonWebListenerType
import org.springframework.validation.Errors

import scala.reflect.runtime.universe.TypeTag

abstract class CommonWebConnectionTypeValidator[T <: CommonWebListenerType : TypeTag](createMode: Boolean, candidates: List[CommonWebListenerType]) extends SchemaTypeValidator[T] {

  override def internalValidate(target: T, errors: Errors): Unit = {

    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }
  }

  /**
   * Supplies the number rules for listener fields: five fields go in minorOnes and two in notZero,
   * and no extra candidate fields are added for NonNegativeNumberValidator to check.
   */
  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(
      candidate = Nil,
      minorOnes = List(
        "reconnectCount", "maxPostSize", "maxParameterCount", "maxHeaderCount", "maxHeaderSize"
      ),
      notZero = List(
        "postdataReadTimeout", "reconnectCountForBackup"
      )
    )
}
