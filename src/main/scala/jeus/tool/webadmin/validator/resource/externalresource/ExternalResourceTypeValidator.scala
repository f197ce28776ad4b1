package jeus.tool.webadmin.validator.resource.externalresource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ExternalResourceType
import org.springframework.validation.Errors

/**
  *
  * @param createMode under creating or modifying
  * @param candidates if createMode is true, this param will used for unique checking
  */
class ExternalResourceTypeValidator(createMode: Boolean, candidates: List[ExternalResourceType]) extends SchemaTypeValidator[ExternalResourceType] {
	override def internalValidate(target: ExternalResourceType, errors: Errors): Unit = {
		if (createMode) {
			// Name uniqueness against candidates is checked only when creating. Edits skip it.
			checkUnique("name", errors, target, candidates)
		}

		// The class name check runs in both create and modify mode.
		checkClass("className", errors, target.getClassName)
	}
}
