/*
 * internalValidate adds no checks here, so nothing specific to URL entries is rejected.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.UrlEntryType
import org.springframework.validation.Errors

class UrlEntryTypeValidator extends SchemaTypeValidator[UrlEntryType] {
  override def internalValidate(target: UrlEntryType, errors: Errors) {
  }
}
