package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.KerberosIdentityAssertionType
import org.springframework.validation.Errors

/**
 * fieldName is the prefix given by IdentityAssertionTypeValidator.
 */
class KerberosIdentityAssertionTypeValidator(fieldName: String) extends SchemaTypeValidator[KerberosIdentityAssertionType](fieldName){
  override def internalValidate(target: KerberosIdentityAssertionType, errors: Errors): Unit = {
    // An unset realm name adds no error.
    if (target.getKerberosRealmName != null)
      checkClass("kerberosRealmName", errors, target.getKerberosRealmName)
  }
}
