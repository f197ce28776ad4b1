/*
 * Validates a SecurityDomainType only in create mode, where the name must pass the ID check and be
 * unique among the candidates.
 */
package jeus.tool.webadmin.validator.security.manager

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.SecurityDomainType

import org.springframework.validation.Errors

class SecurityDomainTypeValidator(createMode: Boolean, candidates: List[SecurityDomainType]) extends SchemaTypeValidator[SecurityDomainType] {
  override def internalValidate(target: SecurityDomainType, errors: Errors): Unit = {
    if (createMode) {
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target)(candidates)
    }
  }
}
