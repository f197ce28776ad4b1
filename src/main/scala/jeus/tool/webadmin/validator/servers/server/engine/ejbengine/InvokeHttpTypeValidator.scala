/*
 * Validates the invokeHttp section that EjbEngineTypeValidator hands over: httpPort is passed to
 * checkPort, and no other field is checked.
 */
package jeus.tool.webadmin.validator.servers.server.engine.ejbengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.InvokeHttpType
import org.springframework.validation.Errors

class InvokeHttpTypeValidator(fieldName : String) extends SchemaTypeValidator[InvokeHttpType](fieldName) {
  override def internalValidate(target : InvokeHttpType, errors : Errors) : Unit = {
    checkPort("httpPort", errors, target.getHttpPort)
  }

}
