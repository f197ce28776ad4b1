/*
 * Validates a JMS fail-over section and its two halves. A present active part is checked for its
 * listen transport URL, and a present standby part for its active transport URL. Each nested
 * validator gets its name from getFieldName and writes into the same Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.{JmsActiveType, JmsStandbyType, JmsFailOverType}
import scala.collection.JavaConversions._
import org.springframework.validation.Errors

class JmsActiveTypeValidator(fieldName : String) extends SchemaTypeValidator[JmsActiveType](fieldName) {
  override def internalValidate(target: JmsActiveType, errors: Errors): Unit = {
    checkURL("listenTransportUrl", errors, target.getListenTransportUrl)
  }
}

class JmsStandbyTypeValidator(fieldName : String) extends SchemaTypeValidator[JmsStandbyType](fieldName) {
  override def internalValidate(target: JmsStandbyType, errors: Errors): Unit = {
 	  checkURL("activeTransportUrl", errors, target.getActiveTransportUrl)
  }

  /**
   * Replaces the inherited non-negative number rule with one built from an empty list and a list
   * naming startUpMaxTryCount.
   */
  override def getNonNegativeNumberValidator() : FieldValidator = {
    new NonNegativeNumberValidator(List(), List("startUpMaxTryCount"))
  }
}

class JmsFailOverTypeValidator(fieldName : String) extends SchemaTypeValidator[JmsFailOverType](fieldName) {
  override def internalValidate(target: JmsFailOverType, errors: Errors): Unit = {

    if(target.getActive != null)
      new JmsActiveTypeValidator(getFieldName("active")).validate(target.getActive, errors)

    if(target.getStandby != null)
      new JmsStandbyTypeValidator(getFieldName("standby")).validate(target.getStandby, errors)

  }
}
