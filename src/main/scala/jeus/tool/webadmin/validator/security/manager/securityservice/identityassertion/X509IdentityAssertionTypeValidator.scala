/*
 * Validates an X509IdentityAssertionType. The optional config file is checked on its own, and a
 * user mapper is required: either a default mapper, or a custom one that has properties.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.X509IdentityAssertionType
import org.springframework.validation.Errors

class X509IdentityAssertionTypeValidator(fieldName: String) extends SchemaTypeValidator[X509IdentityAssertionType](fieldName){
  override def internalValidate(target: X509IdentityAssertionType, errors: Errors): Unit = {
    if (target.getConfigFile != null) {
      new ConfigFileTypeValidator(getFieldName("configFile")).validate(target.getConfigFile, errors)
    }
    // When a default mapper is present, the custom mapper is not examined.
    if (target.getDefaultUserMapper != null) {
      new DefaultUserMapperTypeValidator(getFieldName("defaultUserMapper")).validate(target.getDefaultUserMapper, errors)
    } else {
      val customUserMapper = target.getCustomUserMapper
      // Null is tested first, so getProperty is never called on a missing mapper. For example,
      // with no default mapper and a custom mapper holding zero properties, this rejects
      // customUserMapper.property with field.required.
      if (customUserMapper == null || customUserMapper.getProperty.isEmpty) {
        errors.rejectValue(getFieldName("customUserMapper.property"), "field.required")
      }
    }
  }
}
