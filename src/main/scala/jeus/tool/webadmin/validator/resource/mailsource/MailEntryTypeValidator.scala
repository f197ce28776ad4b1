/*
 * Validates a mail source entry. Only in create mode is its exportName passed to checkUnique with
 * the candidates list; otherwise this override records nothing in errors.
 */
package jeus.tool.webadmin.validator
package resource
package mailsource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.MailEntryType
import org.springframework.validation.Errors

class MailEntryTypeValidator(createMode: Boolean, candidates: List[MailEntryType]) extends SchemaTypeValidator[MailEntryType] {
  override def internalValidate(target: MailEntryType, errors: Errors): Unit = {
    if (createMode) checkUnique[MailEntryType]("exportName", errors, target, candidates)
  }
}
