/*
 * Validates a SchedulerType by passing its pooling element, when it is present, to
 * ThreadPoolingTypeValidator under the field name that getFieldName builds from "pooling".
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SchedulerType
import org.springframework.validation.Errors

class SchedulerTypeValidator extends SchemaTypeValidator[SchedulerType] {
  override def internalValidate(target: SchedulerType, errors: Errors): Unit = {
    if(target.getPooling != null)
      new ThreadPoolingTypeValidator(getFieldName("pooling")).validate(target.getPooling, errors)
  }
}
