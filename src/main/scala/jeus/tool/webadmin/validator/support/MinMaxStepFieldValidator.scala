/*
 * Validates numeric fields named exactly min, max or step, passing each value and its field name
 * to checkMinMaxStep.
 */
package jeus.tool.webadmin.validator.support

import java.lang.reflect.Field

import jeus.tool.webadmin.XMLUtils
import org.springframework.validation.Errors

class MinMaxStepFieldValidator extends FieldSupport with FieldValidator with CheckMinMaxStep {

  override def supports(field: Field, fieldName: String, clazz: Class[_]): Boolean = {
    List("min", "max", "step").exists(matched(fieldName, _)) && isNumber(clazz)
  }

  private def matched(fieldName: String, target: String): Boolean = fieldName == target

  override def validate(field: Field, fieldName: String, target: scala.Any, errors: Errors, bindName: String): Unit = {
    val value = if (target == null) XMLUtils.getDefaultValue(field, classOf[java.lang.Double]).asInstanceOf[Double] else toDouble(target)

    // The empty base name makes min, max and step in one request share one stored MinMaxStep.
    checkMinMaxStep("", bindName, errors, fieldName, value)
  }
}
