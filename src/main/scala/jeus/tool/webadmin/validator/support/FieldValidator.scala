/*
 * Per-field check contract. supports tells from the reflected field, its name and its class
 * whether validate should report errors under bindName.
 */
package jeus.tool.webadmin.validator.support

import java.lang.reflect.Field

import org.springframework.validation.Errors

trait FieldValidator {

  def supports(field: Field, fieldName: String, clazz: Class[_]): Boolean
  
  def validate(field: Field, fieldName: String, target: Any, errors: Errors, bindName: String): Unit

}
