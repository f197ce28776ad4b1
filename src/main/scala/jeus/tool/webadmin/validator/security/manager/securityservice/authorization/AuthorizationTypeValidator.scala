/*
 * Validates an AuthorizationType by handing its optional repository service to
 * RepositoryServiceTypeValidator. The same Errors object is passed along, so nested rejections
 * collect in one place.
 */
package jeus.tool.webadmin.validator.security.manager.securityservice.authorization

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.security.manager.securityservice.RepositoryServiceTypeValidator
import jeus.xml.binding.jeusDD.AuthorizationType
import org.springframework.validation.Errors

class AuthorizationTypeValidator extends SchemaTypeValidator[AuthorizationType] {
  override def internalValidate(target: AuthorizationType, errors: Errors): Unit = {
    // A missing repository service adds no error here.
    if (target.getRepositoryService != null)
      new RepositoryServiceTypeValidator(getFieldName("repositoryService")).validate(target.getRepositoryService, errors)
  }
}
