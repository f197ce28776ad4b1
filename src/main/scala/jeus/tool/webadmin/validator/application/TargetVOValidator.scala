/*
 * supports matches the TargetVO class exactly, so subclasses are refused; validate casts the
 * target but records no errors for any input.
 */
package jeus.tool.webadmin.validator.application

import jeus.tool.webadmin.controller.applications.TargetVO
import jeus.tool.webadmin.validator.support.{CheckNumber, FieldSupport}
import org.springframework.validation.{Errors, Validator}

class TargetVOValidator extends FieldSupport with Validator with CheckNumber {
  override def supports(clazz: Class[_]): Boolean = classOf[TargetVO].equals(clazz)

  override def validate(target: scala.Any, errors: Errors): Unit = {
    val targetVO = target.asInstanceOf[TargetVO]
  }
}
