package jeus.tool.webadmin.validator.servers.server

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SystemLoggingType
import org.springframework.validation.Errors

/**
 * user type 설정의 loggings 엘리먼트를 위한 Validator
 *
 * @constructor Create a new server.logging.user type argument validator
 */
class UserLoggingTypeValidator extends SchemaTypeValidator[SystemLoggingType]{

  /**
   * Unlike the system logger validator, there are no name, uniqueness or useParentHandlers checks.
   * Only the filter and formatter classes are checked.
   */
  override def internalValidate(target: SystemLoggingType, errors: Errors): Unit ={
    // Custom Logger를 위한 Filter 및 Formatter 클래스 검사
    checkClass("filterClass", errors, target.getFilterClass)
    checkClass("formatterClass", errors, target.getFormatterClass)
  }
}
