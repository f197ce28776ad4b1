/*
 * The body is empty, so a thread pool gets only the checks inherited from SchemaTypeValidator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.jmsengine

import jeus.xml.binding.jeusDD.JmsThreadPoolType
import jeus.tool.webadmin.validator.SchemaTypeValidator

class JmsThreadPoolTypeValidator(fieldName: String) extends SchemaTypeValidator[JmsThreadPoolType](fieldName) {

}
