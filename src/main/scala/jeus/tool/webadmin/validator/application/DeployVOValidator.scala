/*
 * Validates a deploy request: a path list must be given, and the auto-redeploy interval must pass
 * the non-negative check.
 */
package jeus.tool.webadmin.validator.application

import jeus.tool.webadmin.controller.applications.DeployVO
import jeus.tool.webadmin.validator.support.{CheckNumber, FieldSupport}
import org.springframework.validation.{Errors, Validator}

class DeployVOValidator extends FieldSupport with Validator with CheckNumber {
  override def supports(clazz: Class[_]): Boolean = classOf[DeployVO].equals(clazz)

  override def validate(target: scala.Any, errors: Errors): Unit = {
    val deploy = target.asInstanceOf[DeployVO]

    deploy.getPath match {
      // Both null and an empty list are rejected as a missing path; any non-empty list passes
      // without checking its entries.
      case null | Nil => errors.rejectValue("path", "field.required")
      case _ =>
    }

    checkNonNegative("autoRedeployInterval", errors, deploy.getAutoRedeployInterval)
  }
}
