/*
 * Rejects a non-blank ID holding anything but ASCII letters, digits, underscore, dot or hyphen,
 * matched as the whole string, with code "field.id".
 */
package jeus.tool.webadmin.validator.support

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

trait CheckID extends CheckPattern {
  this: FieldSupport =>

  private val ID_PATTERN = "[a-zA-Z0-9_\\.-]*".r

  def checkID(fieldName: String, errors: Errors, target: String): Unit = {
    if (StringUtils.hasText(target)) {
      checkPattern(fieldName, errors, target, "field.id", ID_PATTERN)
    }
  }
}
