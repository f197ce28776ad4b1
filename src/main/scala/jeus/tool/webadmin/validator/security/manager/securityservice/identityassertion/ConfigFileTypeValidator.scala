/*
 * Validates a ConfigFileType using only the inherited SchemaTypeValidator checks, under the given
 * fieldName.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.ConfigFileType

class ConfigFileTypeValidator(fieldName: String) extends SchemaTypeValidator[ConfigFileType](fieldName) {

}
