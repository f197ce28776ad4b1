/*
 * Validates thread state notify settings. The active time and both threshold ratios go to the
 * non-negative number validator. The two ratios are also each checked against a bound of 1 through
 * checkLessThan.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.ThreadStateNotifyType
import org.springframework.validation.Errors

class ThreadStateNotifyTypeValidator(fieldName: String) extends SchemaTypeValidator[ThreadStateNotifyType](fieldName) {
  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(Nil, List("maxThreadActiveTime", "notifyThresholdRatio", "restartThresholdRatio"))

  override def internalValidate(target: ThreadStateNotifyType, errors: Errors): Unit = {
    // Each ratio is checked separately with the same bound, so each one can add its own error
    // under its own field name.
    checkLessThan(1, "notifyThresholdRatio", errors, target.getNotifyThresholdRatio)
    checkLessThan(1, "restartThresholdRatio", errors, target.getRestartThresholdRatio)
  }
}
