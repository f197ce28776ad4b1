/*
 * Validates an undeploy request by running the non-negative check on its timeout. supports
 * compares classes for equality, so only UndeployVO itself qualifies.
 */
package jeus.tool.webadmin.validator.application

import jeus.tool.webadmin.controller.applications.UndeployVO
import jeus.tool.webadmin.validator.support.{CheckNumber, FieldSupport}
import org.springframework.validation.{Errors, Validator}

class UndeployVOValidator extends FieldSupport with Validator with CheckNumber {
  override def supports(clazz: Class[_]): Boolean = classOf[UndeployVO].equals(clazz)

  override def validate(target: scala.Any, errors: Errors): Unit = {
    val undeploy = target.asInstanceOf[UndeployVO]
    
    checkNonNegative("timeout", errors, undeploy.getTimeout)
  }
}
