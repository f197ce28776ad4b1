/*
 * Requires an interval to set at least one unit among millisecond, minutely, hourly and daily.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.IntervalType
import org.springframework.validation.Errors

class IntervalTypeValidator(fieldName : String) extends SchemaTypeValidator[IntervalType](fieldName) {
  override def internalValidate(target: IntervalType, errors: Errors): Unit = {
    var cnt = 0
    if(target.isSetMillisecond) cnt += 1
    if(target.isSetMinutely) cnt += 1
    if(target.isSetHourly) cnt += 1
    if(target.isSetDaily) cnt += 1

    // Only a count of zero is rejected; e.g. hourly alone gives cnt 1 and passes, and setting
    // several units is accepted as well.
    if(cnt < 1) errors.rejectValue("interval", "field.scheduler.job.interval")
  }
}
