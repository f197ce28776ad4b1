/*
 * Requires a library version entry to have a non-blank value.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.LibraryRefVersionType
import org.springframework.util.StringUtils
import org.springframework.validation.Errors

class LibraryRefVersionTypeValidator(fieldName : String) extends SchemaTypeValidator[LibraryRefVersionType](fieldName) {
  override def internalValidate(target: LibraryRefVersionType, errors: Errors): Unit = {
    // hasText is false for null, empty or whitespace-only strings, so a value of " " is rejected
    // with field.required.
    if(!StringUtils.hasText(target.getValue))
      errors.rejectValue(getFieldName("value"), "field.required");
  }
}
