/*
 * Validates the SMTP sender used as emailNotify in active management: the host address goes to
 * checkIPAddress, and the from, to, cc and bcc addresses each go to checkEMAIL.
 */
package jeus.tool.webadmin.validator.servers.server.engine.ejbengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SmtpSenderType
import org.springframework.validation.Errors

class SmtpSenderTypeValidator(fieldName : String) extends SchemaTypeValidator[SmtpSenderType](fieldName) {
  override def internalValidate(target : SmtpSenderType, errors : Errors) : Unit = {
    checkIPAddress("smtpHostAddress", errors, target.getSmtpHostAddress)
    checkEMAIL("fromAddress", errors, target.getFromAddress)
    checkEMAIL("toAddress", errors, target.getToAddress)
    checkEMAIL("ccAddress", errors, target.getCcAddress)
    checkEMAIL("bccAddress", errors, target.getBccAddress)
  }
}
