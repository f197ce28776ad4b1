package jeus.tool.webadmin.validator.servers.server

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SystemLoggingType
import org.springframework.validation.Errors

/**
 * system type 설정의 loggings 엘리먼트를 위한 Validator
 *
 * @constructor Create a new server.logging.system type argument validator
 * @param createMode saving mode (true = save, false = update)
 * @param candidates a list of candidates used in id duplication check
 */
class SystemLoggingTypeValidator(createMode: Boolean = false,
                                 candidates: List[SystemLoggingType] = List()) extends SchemaTypeValidator[SystemLoggingType] {

  override def internalValidate(target: SystemLoggingType, errors: Errors): Unit = {

    // Name format and uniqueness are checked only in create mode. On update the name is not
    // validated here.
    if(createMode){
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)

      // jeus 로거는 useParentHandlers 속성을 true로 설정할 수 없다.
      if(target.getName == "jeus" && target.isSetUseParentHandlers && target.getUseParentHandlers){
        // Rejected only when useParentHandlers is explicitly set and true. An unset value passes.
        errors.rejectValue(getFieldName("useParentHandlers"), "field.systemLogging.jeusUseParentHandlers")
      }
    }

    // Custom Logger를 위한 Filter 및 Formatter 클래스 검사
    checkClass("filterClass", errors, target.getFilterClass)
    // The filter and formatter class checks run in both create and update mode.
    checkClass("formatterClass", errors, target.getFormatterClass)
  }
}
