/*
 * Validates a JAXR registry entry. In create mode its exportName goes through checkUnique against
 * the candidates list. On every call, the connection factory class name goes through checkClass,
 * and both manager URLs go through checkURL.
 */
package jeus.tool.webadmin.validator.resource.jaxrsource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JaxrEntryType
import org.springframework.validation.Errors

class JaxrSourceTypeValidator(createMode: Boolean, candidates: List[JaxrEntryType]) extends SchemaTypeValidator[JaxrEntryType] {
  override def internalValidate(target: JaxrEntryType, errors: Errors): Unit = {
    // Only creation compares exportName with candidates; the class and URL checks below also run
    // when an entry is edited.
    if (createMode) checkUnique[JaxrEntryType]("exportName", errors, target, candidates)

    checkClass("connectionFactoryClassName", errors, target.getConnectionFactoryClassName)
    checkURL("queryManagerURL", errors, target.getQueryManagerURL)
    checkURL("lifeCycleManagerURL", errors, target.getLifeCycleManagerURL)
  }
}
