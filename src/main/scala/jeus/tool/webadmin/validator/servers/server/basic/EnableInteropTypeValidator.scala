/*
 * Validates an EnableInteropType by handing its optional interop SSL settings to a
 * KeyStoreConfigTypeValidator under the field name derived for interopSslConfig; when no SSL
 * settings are present, nothing is checked.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.security.manager.KeyStoreConfigTypeValidator
import jeus.xml.binding.jeusDD.EnableInteropType
import org.springframework.validation.Errors

class EnableInteropTypeValidator(fieldName: String) extends SchemaTypeValidator[EnableInteropType](fieldName) {

  override def internalValidate(target: EnableInteropType, errors: Errors): Unit = {

    if(target.getInteropSslConfig != null)
      new KeyStoreConfigTypeValidator(getFieldName("interopSslConfig")).validate(target.getInteropSslConfig, errors)
  }

}
