/*
 * Validates a JMS destination. In create mode it checks the name and its uniqueness, and on every
 * call it checks exportName uniqueness across the candidates. Any message group and client
 * override settings go to their own validators. A durable subscriber that names this destination
 * forces its type to be topic. It also names the fields handed to the non-negative number check.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.servers.server.resource.MessageGroupTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.{DestinationType, DurableSubscriberType}
import org.springframework.validation.Errors

class DestinationTypeValidator(createMode: Boolean, candidates: List[DestinationType], druableSubscribers: List[DurableSubscriberType]) extends SchemaTypeValidator[DestinationType] {
  override def internalValidate(target: DestinationType, errors: Errors) {
    if (createMode) {
      checkID("name", errors, target.getName)

      checkUnique("name", errors, target, candidates)
    }

    // Unlike the name checks above, export name uniqueness is enforced on edits as well as on
    // creation.
    checkUnique("exportName", errors, "name", target, candidates)


    if (target.getMessageGroup != null)
      new MessageGroupTypeValidator(getFieldName("messageGroup")).validate(target.getMessageGroup, errors)

    if (target.getOverrideClientAttributes != null)
      new OverrideClientAttributesTypeValidator(getFieldName("overrideClientAttributes")).validate(target.getOverrideClientAttributes, errors)

    // durable subscribers may only reference topic destinations
    if (druableSubscribers != null && target.getType != null)
      // Each subscriber referencing this destination by name adds its own error, so two
      // subscribers on a queue give two errors. The check is skipped when the subscriber list or
      // the type is null.
      for (subscriber <- druableSubscribers; if subscriber.getDestinationName == target.getName; if target.getType.value != "topic")
        errors.rejectValue(getFieldName("type"),
          "jms.destination.reference.durable-subcriber", Array(subscriber.getName, target.getName), null)
  }

  /**
   * consumerLimit and redeliveryDelay are passed as the third list of the non-negative number
   * validator. The first two lists are left empty.
   */
  override def getNonNegativeNumberValidator(): FieldValidator = new NonNegativeNumberValidator(Nil, Nil, List[String]("consumerLimit", "redeliveryDelay"))
}
