package jeus.tool.webadmin.validator.resource.externalsource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.resource.datasource.{JdbcConnectionValidationTypeValidator, OldPoolingTypeValidator, WaitFreeConnectionTypeValidator}
import jeus.xml.binding.jeusDD._
import org.springframework.util.StringUtils
import org.springframework.validation.Errors

/**
  *
  * @param createMode under creating or modifying
  * @param candidates if createMode is true, this param will used for unique checking
  */
class ConnectionPoolTypeValidator(createMode: Boolean, candidates: List[ConnectorConnectionPoolType]) extends SchemaTypeValidator[ConnectorConnectionPoolType] {
	override def internalValidate(target: ConnectorConnectionPoolType, errors: Errors): Unit = {
		if (createMode) {
			// Pools are unique by connectionPoolId, and this is checked only in create mode.
			checkUnique("connectionPoolId", errors, target, candidates)
		}

		/** needs user check */
		if (StringUtils.hasText(target.getPassword) && !StringUtils.hasText(target.getUser))
			// A password without a user is rejected on the user field. A user alone, or neither,
			// passes.
			errors.rejectValue("user", "field.user")

		// validate nested 'pooling' property
		if (target.getPooling ne null)
			// Each nested section is checked only when present, so a missing one is no error. Its
			// errors go into the same Errors as the pool's.
			new OldPoolingTypeValidator(getFieldName("pooling")).validate(target.getPooling, errors)

		// validate nested 'wait-free-connection' property
		if (target.getWaitFreeConnection ne null)
			new WaitFreeConnectionTypeValidator(getFieldName("waitFreeConnection")).validate(target.getWaitFreeConnection, errors)

		// validate nested 'connection-validation' property
		if (target.getConnectionValidation ne null)
			new JdbcConnectionValidationTypeValidator(getFieldName("connectionValidation")).validate(target.getConnectionValidation, errors)
	}
}
