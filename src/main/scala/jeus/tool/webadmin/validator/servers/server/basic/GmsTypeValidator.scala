/*
 * Validator for GmsType that adds no checks beyond its base class.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.GmsType

@Deprecated
class GmsTypeValidator extends SchemaTypeValidator[GmsType]
