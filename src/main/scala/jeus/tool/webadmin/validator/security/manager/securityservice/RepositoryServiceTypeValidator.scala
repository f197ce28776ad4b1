/*
 * Validates a RepositoryServiceType by sending each nested repository that is set to its own
 * validator: the custom repository as a security service, the database repository by its own
 * rules.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeValidator

import jeus.xml.binding.jeusDD.RepositoryServiceType

import org.springframework.validation.Errors

class RepositoryServiceTypeValidator(fieldName: String = null) extends SchemaTypeValidator[RepositoryServiceType](fieldName) {
  override def internalValidate(target: RepositoryServiceType, errors: Errors): Unit = {
    if (target.getCustomRepository != null) {
      new SecurityServiceTypeValidator(getFieldName("customRepository")).validate(target.getCustomRepository, errors)
    }
    // This is not an else, so if both repositories are set, both are validated into the same
    // errors.
    if (target.getDatabaseRepository != null) {
      new DatabaseRepositoryTypeValidator(getFieldName("databaseRepository")).validate(target.getDatabaseRepository, errors)
    }
  }
}
