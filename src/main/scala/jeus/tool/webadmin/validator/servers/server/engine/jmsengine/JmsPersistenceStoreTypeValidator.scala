/*
 * Validates a persistence store by handing each present child, journal and jdbc, to its own
 * validator under a getFieldName name. Both are checked when both are set, and they share one
 * Errors.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.xml.binding.jeusDD.JmsPersistenceStoreType
import jeus.tool.webadmin.validator.SchemaTypeValidator
import org.springframework.validation.Errors

class JmsPersistenceStoreTypeValidator extends SchemaTypeValidator[JmsPersistenceStoreType] {
  override def internalValidate(target: JmsPersistenceStoreType, errors: Errors): Unit = {
    if(target.getJournal != null)
      new JmsJournalStoreTypeValidator(getFieldName("journal")).validate(target.getJournal, errors)
    if(target.getJdbc != null)
      new JmsJdbcStoreTypeValidator(getFieldName("jdbc")).validate(target.getJdbc, errors)
  }
}
