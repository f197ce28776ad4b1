/*
 * Validates a WebTob thread pool. A thread state notify section that is set goes to its own
 * validator, and the numeric pool fields are checked through the non-negative number rule.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.WebtobThreadPoolType
import org.springframework.validation.Errors

class WebtobThreadPoolTypeValidator(fieldName: String) extends SchemaTypeValidator[WebtobThreadPoolType](fieldName) {
  override def internalValidate(target: WebtobThreadPoolType, errors: Errors): Unit = {
    target.getThreadStateNotify match {
      case threadStateNotify: jeus.xml.binding.jeusDD.ThreadStateNotifyType =>
        new ThreadStateNotifyTypeValidator(getFieldName("threadStateNotify")).validate(threadStateNotify, errors)
      case null =>
    }
  }

  /**
   * Puts maxQueue in the second list and number, min and max in the third;
   * NonNegativeNumberValidator decides what each list means.
   */
  override def getNonNegativeNumberValidator(): FieldValidator = {
    new NonNegativeNumberValidator(Nil, List("maxQueue"), List("number", "min", "max"))
  }
}
