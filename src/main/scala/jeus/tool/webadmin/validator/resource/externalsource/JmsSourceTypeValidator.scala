package jeus.tool.webadmin.validator.resource.externalsource

import jeus.tool.webadmin.validator._
import jeus.xml.binding.jeusDD.JmsSourceType
import org.springframework.validation.Errors

/**
  *
  * @param createMode under creating or modifying
  * @param candidates if createMode is true, this param will used for unique checking
  */
class JmsSourceTypeValidator(createMode: Boolean, candidates: List[JmsSourceType]) extends SchemaTypeValidator[JmsSourceType] {
	override def internalValidate(target: JmsSourceType, errors: Errors): Unit = {
		if (createMode) {
			// exportName is the uniqueness key, checked only when creating. Modifying adds no
			// checks here.
			checkUnique("exportName", errors, target, candidates)
		}
	}
}
