/*
 * Validates a NamingServerType by delegating its optional pooling element to a
 * ThreadPoolingTypeValidator under the field name derived for pooling; an absent pooling element
 * is skipped without error.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.servers.server.resource.ThreadPoolingTypeValidator
import jeus.xml.binding.jeusDD.NamingServerType
import org.springframework.validation.Errors

class NamingServerTypeValidator extends SchemaTypeValidator[NamingServerType] {

  override def internalValidate(target: NamingServerType, errors: Errors): Unit = {
    if(target.getPooling != null)
      new ThreadPoolingTypeValidator(getFieldName("pooling")).validate(target.getPooling, errors)
  }

}
