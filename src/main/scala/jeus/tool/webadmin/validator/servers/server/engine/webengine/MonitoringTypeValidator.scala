/*
 * Adds no checks of its own; a MonitoringType gets SchemaTypeValidator's checks under the supplied
 * field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.MonitoringType

class MonitoringTypeValidator(fieldName: String) extends SchemaTypeValidator[MonitoringType](fieldName)
