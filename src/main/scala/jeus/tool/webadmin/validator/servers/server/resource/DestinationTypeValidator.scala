/*
 * Validates a JMS destination. In create mode, the name must be present and unique among the
 * candidates. In every mode, exportName is checked against the candidates and set message-group
 * and client-override elements are delegated. Durable subscribers that point at this destination
 * require it to be a topic.
 */
package jeus.tool.webadmin.validator.servers.server.resource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD._
import org.springframework.validation.Errors

class DestinationTypeValidator(createMode : Boolean, candidates : List[DestinationType], druableSubscribers : List[DurableSubscriberType]) extends SchemaTypeValidator[DestinationType] {
  override def internalValidate(target: DestinationType, errors: Errors): Unit = {
    /* check if ID is present */
    if(createMode) {
      checkID("name", errors, target.getName)
      /* are we changing the ID for this resource? */
      checkUnique("name", errors, target, candidates)
    }

    // Runs outside the createMode branch, so edits of existing destinations are checked too.
    checkUnique("exportName", errors, "name", target, candidates)

    if(target.getMessageGroup ne null)
      new MessageGroupTypeValidator(getFieldName("messageGroup")).validate(target.getMessageGroup, errors)

    if(target.getOverrideClientAttributes ne null)
      new OverrideClientAttributesTypeValidator(getFieldName("overrideClientAttributes")).validate(target.getOverrideClientAttributes, errors)

    // A null subscriber list or an unset type skips the durable-subscriber check entirely.
    if (druableSubscribers ne null) {
      if (target.getType ne null) {
        // Each subscriber whose destination name equals this target's name adds one rejection when
        // the type value is not "topic"; e.g. two such subscribers on a non-topic destination give
        // two errors on the type field.
        druableSubscribers.filter(_.getDestinationName.equals(target.getName)).filter(_ => !target.getType.value().equals("topic")).foreach {
          druableSubscriber => errors.rejectValue(getFieldName("type"), "jms.destination.reference.durable-subcriber", Array[AnyRef](druableSubscriber.getName, target.getName), null)
        }
      }
    }
  }

  override def getNonNegativeNumberValidator(): FieldValidator = new NonNegativeNumberValidator(Nil, Nil, "consumerLimit" :: "redeliveryDelay" :: Nil)
}
