/*
 * Rejects negative numeric field values, with per-field lower bounds. Fields in minorOnes may be
 * -1, fields in notZero must be at least 1, and all others at least 0.
 */
package jeus.tool.webadmin.validator.support

import java.lang.reflect.Field

import org.springframework.validation.Errors

class NonNegativeNumberValidator(candidate: List[String] = Nil, minorOnes: List[String] = Nil, notZero: List[String] = Nil, isExcluded : Boolean = true) extends FieldSupport with FieldValidator with CheckNumber {
  
  override def supports(field: Field, fieldName: String, clazz: Class[_]): Boolean = {
    // When isExcluded is true, candidate is a skip list; otherwise it is the only list of fields
    // checked.
    isNumber(clazz) && (if (isExcluded) !candidate.contains(fieldName) else candidate.contains(fieldName))
  }
  
  override def validate(field: Field, fieldName: String, target: Any, errors: Errors, bindName: String) {
    if (target != null) {
      // Parses the value's text as a Double, so 3 becomes 3.0 and non-numeric text throws
      // NumberFormatException.
      val number = target.toString.toDouble
      // minorOnes is tested first, so a field listed in both lists gets the -1 bound.
      if (minorOnes.contains(fieldName)) {
        if (number < -1) {
          errors.rejectValue(bindName, "field.nonNegativeOrMinorOne")
        }
      } else if (notZero.contains(fieldName)) {
        if (number < 1) {
          errors.rejectValue(bindName, "field.nonNegativeAndNotZero")
        }
      } else {
        if (number < 0) {
          errors.rejectValue(bindName, "field.nonNegative")
        }
      }
    }
  }
  
}
