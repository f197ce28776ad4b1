/*
 * Validator for UserInterceptorType, created with a caller-given field name, adding no checks of
 * its own.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.UserInterceptorType

class UserInterceptorTypeValidator(fieldName: String) extends SchemaTypeValidator[UserInterceptorType](fieldName) {

}
