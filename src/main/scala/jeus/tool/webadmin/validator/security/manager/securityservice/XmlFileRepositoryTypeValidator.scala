/*
 * Validates an XmlFileRepositoryType using only the inherited SchemaTypeValidator checks, reported
 * under fieldName.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.XmlFileRepositoryType

class XmlFileRepositoryTypeValidator(fieldName: String) extends SchemaTypeValidator[XmlFileRepositoryType](fieldName) {

}
