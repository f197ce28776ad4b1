/*
 * Validates a DefaultIdentityAssertionType. Its only nested check is the optional X.509 assertion,
 * which goes to X509IdentityAssertionTypeValidator along with a getFieldName-derived name and the
 * shared Errors.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.DefaultIdentityAssertionType
import org.springframework.validation.Errors

class DefaultIdentityAssertionTypeValidator(fieldName: String) extends SchemaTypeValidator[DefaultIdentityAssertionType](fieldName) {
  override def internalValidate(target: DefaultIdentityAssertionType, errors: Errors): Unit = {
    // When no X.509 assertion is present, nothing is checked or rejected.
    if (target.getX509IdentityAssertion != null) {
      new X509IdentityAssertionTypeValidator(getFieldName("x509IdentityAssertion")).validate(target.getX509IdentityAssertion, errors)
    }
  }
}
