package jeus.tool.webadmin.validator.resource.externalsource

import jeus.tool.webadmin.validator._
import jeus.xml.binding.jeusDD.ConnectorType
import org.springframework.validation.Errors

/**
  *
  * @param createMode under creating or modifying
  * @param candidates if createMode is true, this param will used for unique checking
  */
class ConnectorTypeValidator(createMode: Boolean, candidates: List[ConnectorType]) extends SchemaTypeValidator[ConnectorType] {
	override def internalValidate(target: ConnectorType, errors: Errors): Unit = {
		if (createMode) {
			// Connectors are unique by resourceAdapterModuleId, and this is checked only when
			// creating.
			checkUnique("resourceAdapterModuleId", errors, target, candidates)
		}

		// validate nested 'worker-pool' property
		if (target.getWorkerPool ne null)
			// The worker pool is optional. When it is set, its errors join the connector's.
			new JcaWorkerPoolTypeValidator(getFieldName("workerPool")).validate(target.getWorkerPool, errors)
	}
}
