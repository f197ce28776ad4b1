/*
 * Validates a connection pool by handing each non-null nested element (pooling, wait-free
 * connection, connection validation) to its own validator. It also overrides the non-negative
 * number check for the statement and timeout fields.
 */
package jeus.tool.webadmin.validator.resource.datasource

import org.springframework.validation.Errors

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.FieldValidator
import jeus.tool.webadmin.validator.support.NonNegativeNumberValidator
import jeus.xml.binding.jeusDD.DatabaseConnectionPoolType

class DatabaseConnectionPoolTypeValidator extends SchemaTypeValidator[DatabaseConnectionPoolType] {

  override def internalValidate(target: DatabaseConnectionPoolType, errors: Errors) {
    if (target.getPooling != null) {
      new OldPoolingTypeValidator(getFieldName("pooling")).validate(target.getPooling, errors)
    }

    if (target.getWaitFreeConnection != null) {
      new WaitFreeConnectionTypeValidator(getFieldName("waitFreeConnection")).validate(target.getWaitFreeConnection, errors)
    }

    if (target.getConnectionValidation != null) {
      new JdbcConnectionValidationTypeValidator(getFieldName("connectionValidation")).validate(target.getConnectionValidation, errors)
    }
  }

  /**
   * Builds the non-negative check with an empty first list and the names dbaTimeout,
   * stmtCachingSize and stmtFetchSize as the second list.
   */
  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(Nil, List("dbaTimeout", "stmtCachingSize", "stmtFetchSize"))
}
