/*
 * Declares a SecurityManagerType validator that adds no checks beyond those it inherits from
 * SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.security

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.SecurityManagerType

class SecurityManagerTypeValidator extends SchemaTypeValidator[SecurityManagerType] {

}
