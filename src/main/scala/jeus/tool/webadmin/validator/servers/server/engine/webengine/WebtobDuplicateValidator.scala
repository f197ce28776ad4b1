/*
 * Checks the fields of a Duplicate form object. The name must not appear in the given
 * webconnections list and must pass checkID, while the registration id, both ports and the IP
 * address are each checked only when they contain text.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections.Duplicate
import jeus.tool.webadmin.validator.support.{CheckAddress, CheckID, FieldSupport}
import org.springframework.util.StringUtils
import org.springframework.validation.{Errors, Validator}

class WebtobDuplicateValidator(webconnections: List[String]) extends FieldSupport with Validator with CheckAddress with CheckID {
  /**
   * Accepts only the exact Duplicate class, because it compares with == rather than
   * isAssignableFrom.
   */
  override def supports(clazz: Class[_]): Boolean = {
    classOf[Duplicate] == clazz
  }
  override def validate(target: Any, errors: Errors): Unit = {
    val duplicate: Duplicate = target.asInstanceOf[Duplicate]

    if (StringUtils.hasText(duplicate.name)) {
      // A taken name is reported as field.unique with the name as its argument, and checkID still
      // runs afterwards, so both errors can appear.
      if (webconnections.contains(duplicate.name)) {
        errors.rejectValue("name", "field.unique", Array(duplicate.name), null)
      }
      checkID("name", errors, duplicate.name)
    }

    if (StringUtils.hasText(duplicate.registrationId)) {
      checkRegistrationId("registrationId", errors, duplicate.registrationId)
    }

    if (StringUtils.hasText(duplicate.port)) {
      // The port arrives as text. A value such as 8080a, or one with spaces, makes toInt throw,
      // and the catch turns that into a field.port rejection.
      try {
        checkPort("port", errors, duplicate.port.toInt)
      } catch {
        case _: NumberFormatException => errors.rejectValue("port", "field.port")
      }
    }

    if (StringUtils.hasText(duplicate.ipcbaseport)) {
      try {
        checkPort("ipcbaseport", errors, duplicate.ipcbaseport.toInt)
      } catch {
        case _: NumberFormatException => errors.rejectValue("ipcbaseport", "field.port")
      }
    }

    if (StringUtils.hasText(duplicate.ipAddress)) {
      checkIPAddress("ipAddress", errors, duplicate.ipAddress)
    }
  }

  private def checkRegistrationId(fieldName: String, errors: Errors, registrationId: String): Unit = {
    registrationId match {
      case text if StringUtils.hasText(text) =>
        if (text.length > 15) {
          errors.rejectValue(getFieldName(fieldName), "field.maxLength", Array("15"), null)
        }
      case _ =>
    }
  }
}
