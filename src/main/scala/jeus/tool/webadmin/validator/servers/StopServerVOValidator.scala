/*
 * Checks a stop-server request: timeout, force and graceful are mutually exclusive, and each field
 * set alongside another is rejected, with the other two options named as message arguments.
 */
package jeus.tool.webadmin.validator.servers

import jeus.tool.webadmin.controller.servers.StopServerVO
import org.springframework.validation.{Errors, Validator}

class StopServerVOValidator extends Validator {
  override def supports(clazz: Class[_]): Boolean = clazz == classOf[StopServerVO]

  override def validate(target: scala.Any, errors: Errors): Unit = {
    val stop = target.asInstanceOf[StopServerVO]

    // A timeout counts as set when it is not null. For example, force and graceful both true with
    // no timeout rejects force and graceful but not timeout; a timeout alone passes.
    if (stop.getTimeout != null && (stop.getForce || stop.getGraceful)) {
      errors.rejectValue("timeout", "field.stopserver.exclude", Array[AnyRef]("Force", "Graceful"), null)
    }
    if (stop.getForce && (stop.getTimeout != null || stop.getGraceful)) {
      errors.rejectValue("force", "field.stopserver.exclude", Array[AnyRef]("Timeout", "Graceful"), null)
    }
    if (stop.getGraceful && (stop.getTimeout != null || stop.getForce)) {
      errors.rejectValue("graceful", "field.stopserver.exclude", Array[AnyRef]("Timeout", "Force"), null)
    }
  }
}
