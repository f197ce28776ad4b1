/*
 * Enforces XmlElement(required = true) on bound fields. The value Errors holds for bindName must
 * be non-null and contain non-whitespace text; otherwise field.required is reported.
 */
package jeus.tool.webadmin.validator.support

import java.lang.reflect.Field
import javax.xml.bind.annotation.XmlElement

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

class RequiredValidator extends FieldValidator {
  
  override def supports(field: Field, fieldName: String, clazz: Class[_]): Boolean = {
    val annotation = field.getAnnotation(classOf[XmlElement])
    annotation != null && annotation.required
  }
  
  override def validate(field: Field, fieldName: String, target: Any, errors: Errors, bindName: String) {
    // Reads the bound value from Errors, not from target.
    val value = errors.getFieldValue(bindName)
    if (value == null || !StringUtils.hasText(value.toString)) {
      errors.rejectValue(bindName, "field.required")
    }
  }
  
}
