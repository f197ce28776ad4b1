/*
 * Validates a session router config by passing its file DB, when one is set, to a file-DB
 * validator under a nested field name.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.SessionRouterConfigType
import org.springframework.validation.Errors

class SessionRouterConfigTypeValidator(fieldName: String = null) extends SchemaTypeValidator[SessionRouterConfigType](fieldName) {

  override def internalValidate(target: SessionRouterConfigType, errors: Errors) {
    if (target.getFileDb != null) {
      new FileDbTypeValidator(getFieldName("fileDb")).validate(target.getFileDb, errors)
    }
  }
}
