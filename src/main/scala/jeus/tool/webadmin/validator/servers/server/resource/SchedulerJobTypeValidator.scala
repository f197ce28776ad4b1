/*
 * Validates a scheduler JobType. When a job is being created, its name must pass the ID check and
 * be unique among the candidates. Its className always goes through the class check. An interval
 * that is present is validated by IntervalTypeValidator.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.JobType
import org.springframework.validation.Errors

class SchedulerJobTypeValidator(createMode : Boolean, candidates : List[JobType]) extends SchemaTypeValidator[JobType] {
  override def internalValidate(target: JobType, errors: Errors): Unit = {
    // The name is checked only in create mode; when the job is not being created, the name gets no
    // ID or uniqueness check here.
    if(createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }

    checkClass("className", errors, target.getClassName)

    if(target.getInterval != null)
      new IntervalTypeValidator(getFieldName("interval")).validate(target.getInterval, errors)
  }

  override def getNonNegativeNumberValidator(): FieldValidator = {
    new NonNegativeNumberValidator(List(), List("count"))
  }
}
