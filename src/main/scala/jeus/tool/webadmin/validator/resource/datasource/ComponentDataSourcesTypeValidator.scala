/*
 * Validates component data sources with inherited SchemaTypeValidator behaviour only, since the
 * class body adds no checks.
 */
package jeus.tool.webadmin.validator.resource.datasource

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ComponentDataSourcesType

class ComponentDataSourcesTypeValidator(fieldName: String) extends SchemaTypeValidator[ComponentDataSourcesType](fieldName) {

}
