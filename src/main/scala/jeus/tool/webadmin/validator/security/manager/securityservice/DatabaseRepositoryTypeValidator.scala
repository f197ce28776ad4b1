/*
 * Validates a DatabaseRepositoryType as one of two alternatives: with no driver config a data
 * source id must be present, otherwise a nested validator checks the driver config.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.DatabaseRepositoryType

import org.springframework.validation.Errors

class DatabaseRepositoryTypeValidator(fieldName: String) extends SchemaTypeValidator[DatabaseRepositoryType](fieldName) {
  override def internalValidate(target: DatabaseRepositoryType, errors: Errors): Unit = {
    if (target.getDbdriverConfig == null) {
      // without a driver config, a data source id is required
      if (target.getDatasourceId == null)
        // Rejects with the code field.required; the data source id gets no other check.
        errors.rejectValue(getFieldName("datasourceId"), "field.required")
    } else new DbdriverConfigTypeValidator(getFieldName("dbdriverConfig")).validate(target.getDbdriverConfig, errors)
  }
}
