/*
 * Session cluster settings get the inherited field checks, and any common cluster config present
 * is also checked by the router config validator.
 */
package jeus.tool.webadmin.validator

import jeus.xml.binding.jeusDD.SessionClusterConfigType
import org.springframework.validation.Errors

class SessionClusterConfigTypeValidator(fieldName: String = null) extends SchemaTypeValidator[SessionClusterConfigType](fieldName) {
  override def internalValidate(target: SessionClusterConfigType, errors: Errors): Unit = {
    if (target.getCommonClusterConfig != null) {
      // Errors from the nested check go into the same Errors object, under a prefix built by
      // getFieldName.
      new SessionRouterConfigTypeValidator(getFieldName("commonClusterConfig")).validate(target.getCommonClusterConfig, errors)
    }
  }
}
