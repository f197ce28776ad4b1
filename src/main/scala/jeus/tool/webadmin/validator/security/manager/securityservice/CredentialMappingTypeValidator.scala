/*
 * Validates CredentialMappingType; internalValidate is overridden with an empty body, so no
 * type-specific checks are added.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.CredentialMappingType

import org.springframework.validation.Errors

class CredentialMappingTypeValidator extends SchemaTypeValidator[CredentialMappingType] {
  override def internalValidate(target: CredentialMappingType, errors: Errors): Unit = {
  }

}
