/*
 * Validates a custom resource entry. In create mode, its exportName must be unique among the
 * candidates. The factory and resource class names are always passed to the inherited class check.
 */
package jeus.tool.webadmin.validator.resource.customresource

import org.springframework.validation.Errors

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.CustomResourceType

class CustomResourceTypeValidator(createMode: Boolean, candidates: List[CustomResourceType]) extends SchemaTypeValidator[CustomResourceType] {

  override def internalValidate(target: CustomResourceType, errors: Errors) {
    if (createMode) {
      checkUnique("exportName", errors, target, candidates)
    }

    checkClass("factoryClassName", errors, target.getFactoryClassName)
    checkClass("resourceClassName", errors, target.getResourceClassName)
  }
}
