/*
 * Validates a SessionCookieConfigType under a field name. Its only addition to the base checks is
 * passing maxAge to the non-negative number validator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.SessionCookieConfigType

class SessionCookieConfigTypeValidator(fieldName: String) extends SchemaTypeValidator[SessionCookieConfigType](fieldName) {

  override def getNonNegativeNumberValidator(): FieldValidator =
    new NonNegativeNumberValidator(Nil, List("maxAge"))
}
