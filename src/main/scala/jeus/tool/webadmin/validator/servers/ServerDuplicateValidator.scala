/*
 * Checks the form for duplicating a server, where each field arrives as a string and is checked
 * only if it holds text. The name must not be in serverNames, startNum, numberOfServer and step
 * must parse as Int, the address goes to checkIPAddress and the port goes to checkPort once
 * parsed.
 */
package jeus.tool.webadmin.validator.servers

import jeus.tool.webadmin.controller.servers.server.basic.Duplicate
import jeus.tool.webadmin.validator.support.{CheckAddress, FieldSupport}
import org.springframework.util.StringUtils
import org.springframework.validation.{Errors, Validator}

import scala.util.control.Exception

class ServerDuplicateValidator(serverNames: List[String])
  extends FieldSupport
    with Validator
    with CheckAddress {

  override def supports(clazz: Class[_]): Boolean = clazz == classOf[Duplicate]

  override def validate(target: Any, errors: Errors): Unit = {
    val duplicate = target.asInstanceOf[Duplicate]

    // Blank names skip this check; a name found in serverNames is rejected as field.unique, with
    // the name as the message argument.
    if (StringUtils.hasText(duplicate.name) &&
      serverNames.contains(duplicate.name)) {
      errors.rejectValue("name", "field.unique", Array[AnyRef](duplicate.name), null)
    }

    if (StringUtils.hasText(duplicate.startNum)) {
      // toInt runs inside catching, so a bad number becomes Left rather than an exception; "12a",
      // " 12" (toInt does not trim) and "99999999999" (overflows Int) all give typeMismatch.int.
      Exception.catching(classOf[NumberFormatException]) either duplicate.startNum.toInt match {
        case Right(_) =>
        case Left(_) => errors.rejectValue("startNum", "typeMismatch.int")
      }
    }

    if (StringUtils.hasText(duplicate.address))
      checkIPAddress("address", errors, duplicate.address)

    if (StringUtils.hasText(duplicate.port)) {
      // Only a NumberFormatException is caught here: "80a" is rejected as field.port, while a
      // number such as 8080 goes on to checkPort, which reports its own errors.
      Exception.catching(classOf[NumberFormatException]) either checkPort("port", errors, duplicate.port.toInt) match {
        case Right(_) =>
        case Left(_) => errors.rejectValue("port", "field.port")
      }
    }

    if (StringUtils.hasText(duplicate.numberOfServer)) {
      Exception.catching(classOf[NumberFormatException]) either duplicate.numberOfServer.toInt match {
        case Right(_) =>
        case Left(_) => errors.rejectValue("numberOfServer", "typeMismatch.int")
      }
    }

    if (StringUtils.hasText(duplicate.step)) {
      Exception.catching(classOf[NumberFormatException]) either duplicate.step.toInt match {
        case Right(_) =>
        case Left(_) => errors.rejectValue("step", "typeMismatch.int")
      }
    }
  }
}
