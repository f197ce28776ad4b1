/*
 * Validates a DefaultUserMapperType using only the inherited SchemaTypeValidator checks, reported
 * under the caller's fieldName.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.DefaultUserMapperType

class DefaultUserMapperTypeValidator(fieldName: String) extends SchemaTypeValidator[DefaultUserMapperType](fieldName) {

}
