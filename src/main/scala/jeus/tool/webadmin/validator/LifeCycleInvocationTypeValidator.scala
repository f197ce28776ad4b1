/*
 * Validates a lifecycle invocation. Its className must be unique among the candidates only when
 * creating, and it must pass the class check in every mode.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.LifecycleInvocationType
import org.springframework.validation.Errors

class LifeCycleInvocationTypeValidator(createMode:Boolean, candidates: List[LifecycleInvocationType])
                                      extends SchemaTypeValidator[LifecycleInvocationType] {
  override def internalValidate(target: LifecycleInvocationType, errors: Errors): Unit = {
    if(createMode)
      checkUnique("className", errors, target, candidates)

    checkClass("className", errors, target.getClassName)
  }
}
