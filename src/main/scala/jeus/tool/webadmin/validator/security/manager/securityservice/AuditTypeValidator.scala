/*
 * Validates AuditType with SchemaTypeValidator alone, adding no checks of its own.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice

import jeus.tool.webadmin.validator.SchemaTypeValidator

import jeus.xml.binding.jeusDD.AuditType

class AuditTypeValidator extends SchemaTypeValidator[AuditType]
