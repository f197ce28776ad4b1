/*
 * Validates a JMS server by handing its fail-over and thread pool sections, when present, to their
 * own validators. Each is named through getFieldName and reports into the same Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JmsServerType
import scala.collection.JavaConversions._
import org.springframework.validation.Errors

class JmsServerTypeValidator extends SchemaTypeValidator[JmsServerType] {
  override def internalValidate(target: JmsServerType, errors: Errors): Unit = {
    if(target.getFailOver != null)
      new JmsFailOverTypeValidator(getFieldName("failOver")).validate(target.getFailOver, errors)
    if(target.getThreadPool != null)
      new JmsThreadPoolTypeValidator(getFieldName("threadPool")).validate(target.getThreadPool, errors)
  }
}
