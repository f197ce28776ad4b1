/*
 * Validates the EJB engine by delegating: asyncService and invokeHttp, when present, each get
 * their own validator built with the field name from getFieldName. Absent sections are skipped.
 */
package jeus.tool.webadmin.validator.servers.server.engine.ejbengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.EjbEngineType
import org.springframework.validation.Errors

class EjbEngineTypeValidator extends SchemaTypeValidator[EjbEngineType] {
  override def internalValidate(target : EjbEngineType, errors : Errors) : Unit = {
    if(target.getAsyncService != null) new AsyncServiceTypeValidator(getFieldName("asyncService")).validate(target.getAsyncService, errors)
    if(target.getInvokeHttp != null) new InvokeHttpTypeValidator(getFieldName("invokeHttp")).validate(target.getInvokeHttp, errors)
  }
}
