/*
 * Validates an IdentityAssertionType by sending each present child (the default, Kerberos and
 * custom identity assertion services) to its own validator. Each child validator is built with a
 * getFieldName-derived name, and all of them write to the same Errors.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeValidator
import jeus.xml.binding.jeusDD.IdentityAssertionType
import org.springframework.validation.Errors

class IdentityAssertionTypeValidator extends SchemaTypeValidator[IdentityAssertionType] {
  override def internalValidate(target: IdentityAssertionType, errors: Errors): Unit = {
    // The three checks are independent of one another, so if every child is null, this method adds
    // no errors.
    if (target.getDefaultIdentityAssertionService != null)
      new DefaultIdentityAssertionTypeValidator(getFieldName("defaultIdentityAssertionService")).validate(target.getDefaultIdentityAssertionService, errors)

    if (target.getKerberosIdentityAssertion != null)
      new KerberosIdentityAssertionTypeValidator(getFieldName("kerberosIdentityAssertion")).validate(target.getKerberosIdentityAssertion, errors)

    // The custom service reuses the generic SecurityServiceTypeValidator.
    if (target.getCustomIdentityAssertionService != null)
      new SecurityServiceTypeValidator(getFieldName("customIdentityAssertionService")).validate(target.getCustomIdentityAssertionService, errors)
  }
}
