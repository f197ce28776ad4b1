package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.KerberosIdentityAssertionType

/**
 * fieldName is the prefix given by IdentityAssertionTypeValidator. The realm name is a plain
 * string, such as MY-CORP.EXAMPLE.COM, so only the schema's field checks apply.
 */
class KerberosIdentityAssertionTypeValidator(fieldName: String) extends SchemaTypeValidator[KerberosIdentityAssertionType](fieldName)
