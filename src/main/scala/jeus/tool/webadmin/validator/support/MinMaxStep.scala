/*
 * Cross-checks min, max and step bounds, rejecting the named field in Spring Errors.
 */
package jeus.tool.webadmin.validator.support

import org.springframework.validation.Errors

private[support] case class MinMaxStep(val min: Double = Double.MinValue, val max: Double = Double.MaxValue, val step: Double = 0) {

  /**
   * validate min, max, step attribute
   */
  def validate(fieldType: String, fieldName: String, errors: Errors) {
    fieldType match {
      case "max" if (max < min) => errors.rejectValue(fieldName, "field.maxGreaterThanEqualMin")
      // With min 0, max 10 and step 15 the field is rejected; step 0 or min equal to max skips the
      // check.
      case "step" if (step != 0 && min != max && step > max - min) => errors.rejectValue(fieldName, "field.step")
      case _ =>
    }
  }
}
