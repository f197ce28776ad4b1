/*
 * Validates a ThreadPoolType under a field name. The nested thread state notify settings, when
 * set, get their own validator. The numeric fields go to the non-negative number validator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.ThreadPoolType
import org.springframework.validation.Errors

class ThreadPoolTypeValidator(fieldName: String) extends SchemaTypeValidator[ThreadPoolType](fieldName) {
  override def internalValidate(target: ThreadPoolType, errors: Errors): Unit = {
    if (target.getThreadStateNotify != null) new ThreadStateNotifyTypeValidator(getFieldName("threadStateNotify")).validate(target.getThreadStateNotify, errors)
  }

  override def getNonNegativeNumberValidator(): FieldValidator =
    // The first list is empty, maxQueue goes in the second list, and min and max go together in a
    // third list.
    new NonNegativeNumberValidator(Nil, List("maxQueue"), List("min", "max"))
}
