/*
 * Validates a URL source entry. exportName is checked with checkUnique only in create mode, while
 * the url field goes through checkURL on every call, edits included.
 */
package jeus.tool.webadmin.validator
package resource
package urlsource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.UrlEntryType
import org.springframework.validation.Errors

class UrlEntryTypeValidator(createMode: Boolean, candidates: List[UrlEntryType]) extends SchemaTypeValidator[UrlEntryType] {
  override def internalValidate(target: UrlEntryType, errors: Errors): Unit = {
    if (createMode) checkUnique[UrlEntryType]("exportName", errors, target, candidates)

    checkURL("url", errors, target.getUrl)
  }
}
