/*
 * Validates an SMTP handler: after the shared name and filterClass checks, each of the four
 * address fields (from, to, cc, bcc) goes through checkEMAIL under its own field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine

import jeus.xml.binding.jeusDD.{CommonHandlerType, SmtpHandlerType}
import org.springframework.validation.Errors

class SmtpHandlerTypeValidator(createMode : Boolean, candidates : List[CommonHandlerType]) extends CommonHandlerTypeValidator[SmtpHandlerType](createMode, candidates) {
  override def internalValidate(target : SmtpHandlerType, errors : Errors) : Unit = {
    super.internalValidate(target, errors)

    checkEMAIL("fromAddress", errors, target.getFromAddress)
    checkEMAIL("toAddress", errors, target.getToAddress)
    checkEMAIL("ccAddress", errors, target.getCcAddress)
    checkEMAIL("bccAddress", errors, target.getBccAddress)
  }
}
