/*
 * Adds no checks of its own beyond the base validator, which is scoped to the given field name.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.LifecycleInvocationMethodParamType

class LifecycleInvocationMethodParamTypeValidator (
  fieldName : String
  ) extends SchemaTypeValidator[LifecycleInvocationMethodParamType](fieldName) {
}
