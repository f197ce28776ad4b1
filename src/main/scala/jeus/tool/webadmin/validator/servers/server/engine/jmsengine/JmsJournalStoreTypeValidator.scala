/*
 * Validates a journal store by passing its initial and maximum log file counts, when they are set,
 * to checkMinMaxStep with "min" and "max" respectively.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.support.CheckMinMaxStep
import jeus.xml.binding.jeusDD.JmsJournalStoreType
import jeus.tool.webadmin.validator.SchemaTypeValidator
import org.springframework.validation.Errors

class JmsJournalStoreTypeValidator(fieldName: String) extends SchemaTypeValidator[JmsJournalStoreType](fieldName) with CheckMinMaxStep{
  override def internalValidate(target: JmsJournalStoreType, errors: Errors): Unit = {

		  // Each count is boxed and may be null, so a missing value is skipped instead of failing
		  // in toInt.
		  if(target.getInitialLogFileCount != null)
			  checkMinMaxStep(prefix, getFieldName("initialLogFileCount"), errors, "min" , target.getInitialLogFileCount.toInt)
      
		  if(target.getMaxLogFileCount != null)
			  checkMinMaxStep(prefix, getFieldName("maxLogFileCount"), errors, "max" , target.getMaxLogFileCount.toInt)
      ()
  }
}
