/*
 * Declares a validator for WriteValueOnHeaderPolicyType that overrides nothing and relies entirely
 * on checks inherited from SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.WriteValueOnHeaderPolicyType

class WriteValueOnHeaderPolicyTypeValidator(fieldName: String) extends SchemaTypeValidator[WriteValueOnHeaderPolicyType](fieldName)
