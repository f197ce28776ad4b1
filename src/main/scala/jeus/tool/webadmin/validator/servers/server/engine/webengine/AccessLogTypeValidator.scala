/*
 * Validates an AccessLogType by running checkClass on its filter class and on its formatter class,
 * each under its own field name, so one pass can report a problem with either value.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.AccessLogType
import org.springframework.validation.Errors

class AccessLogTypeValidator(fieldName: String = null) extends SchemaTypeValidator[AccessLogType](fieldName) {

  override def internalValidate(target: AccessLogType, errors: Errors): Unit = {

    checkClass("filterClass", errors, target.getFilterClass)
    checkClass("formatterClass", errors, target.getFormatterClass)
  }
}
