/*
 * Applies only SchemaTypeValidator's inherited checks to a JspEngineType, passing no field name.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.JspEngineType

class JspEngineTypeValidator extends SchemaTypeValidator[JspEngineType]
