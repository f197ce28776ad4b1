/*
 * Validates a WebTob domain socket address, whose only checked value is the IPC base port, tested
 * both by checkPort and by the non-negative number rule.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.WebtobDomainSocketAddressType
import org.springframework.validation.Errors

class WebtobDomainSocketAddressTypeValidator (fieldName: String) extends SchemaTypeValidator[WebtobDomainSocketAddressType](fieldName) {
  override def internalValidate(target: WebtobDomainSocketAddressType, errors: Errors): Unit = {
    checkPort("webtobIpcbaseport", errors, target.getWebtobIpcbaseport)
  }

  /**
   * Lists webtobIpcbaseport in the third list of the non-negative rule.
   */
  override def getNonNegativeNumberValidator(): FieldValidator = {
    new NonNegativeNumberValidator(Nil, Nil, List("webtobIpcbaseport"))
  }
}
