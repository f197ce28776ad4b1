/*
 * Validates CacheConfigType, adding only a non-negative number rule whose second list names the
 * timeout field.
 */
package jeus.tool.webadmin.validator.security.manager

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{NonNegativeNumberValidator, FieldValidator}

import jeus.xml.binding.jeusDD.CacheConfigType

class CacheConfigTypeValidator extends SchemaTypeValidator[CacheConfigType
] {
  /**
   * The first list passed to NonNegativeNumberValidator is empty.
   */
  override
  def getNonNegativeNumberValidator(): FieldValidator = new NonNegativeNumberValidator(Nil, List("timeout"))
}
