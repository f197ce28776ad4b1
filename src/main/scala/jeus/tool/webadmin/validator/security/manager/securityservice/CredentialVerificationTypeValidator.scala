/*
 * Validates CredentialVerificationType; its internalValidate override is empty, so it adds no
 * checks beyond those SchemaTypeValidator makes.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.CredentialVerificationType

import org.springframework.validation.Errors

class CredentialVerificationTypeValidator extends SchemaTypeValidator[CredentialVerificationType] {
  override def internalValidate(target: CredentialVerificationType, errors: Errors): Unit = {
  }
}
