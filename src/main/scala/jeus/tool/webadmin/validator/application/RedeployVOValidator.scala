/*
 * Validates a redeploy request by applying only the non-negative check to its timeout. supports
 * needs the exact RedeployVO class, so subclasses are refused.
 */
package jeus.tool.webadmin.validator.application

import jeus.tool.webadmin.controller.applications.RedeployVO
import jeus.tool.webadmin.validator.support.{CheckNumber, FieldSupport}
import org.springframework.validation.{Errors, Validator}

class RedeployVOValidator extends FieldSupport with Validator with CheckNumber {
  override def supports(clazz: Class[_]): Boolean = classOf[RedeployVO].equals(clazz)

  override def validate(target: scala.Any, errors: Errors): Unit = {
    val redeploy = target.asInstanceOf[RedeployVO]

    checkNonNegative("timeout", errors, redeploy.getTimeout)
  }
}
