/*
 * When creating, moves a new invocation's id up past any id that is already taken. In every mode,
 * it then validates the invocation method under the invocationMethod field path.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.InvocationType
import org.springframework.validation.Errors

class InvocationTypeValidator(createMode:Boolean, findInvocationType : (String) => InvocationType)
                             extends SchemaTypeValidator[InvocationType] {
  override def internalValidate(target: InvocationType, errors: Errors): Unit = {
    if(createMode) {
      // Counts up from the given id until no existing invocation uses it
      def findUniqueID(id : Int) {
        val exID : InvocationType = findInvocationType(id.toString)
        // The recursion stops only when the lookup returns null. For example, if ids 3 and 4 are
        // taken and the search starts at 3, the id is set to 5.
        if(exID ne null) findUniqueID(id + 1)
        else target.setId(id)
      }

      findUniqueID(target.getId)
    }

    new LifecycleInvocationMethodParamTypeValidator(getFieldName("invocationMethod")).validate(target.getInvocationMethod, errors)
  }
}
