/*
 * Validates a timer service database setting using only the base SchemaTypeValidator behaviour,
 * under the given field path.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.DatabaseSettingType

class DatabaseSettingTypeValidator(fieldName: String) extends SchemaTypeValidator[DatabaseSettingType](fieldName)
