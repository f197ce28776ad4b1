/*
 * Validates a virtual host. On creation the name must pass the ID check and be unique among the
 * candidate hosts. The encoding, cookie policy and access log, when set, are each passed to their
 * own validator.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.VirtualHostType
import org.springframework.validation.Errors

class VirtualHostTypeValidator(createMode: Boolean, candidates: List[VirtualHostType]) extends SchemaTypeValidator[VirtualHostType] {
  override def internalValidate(target: VirtualHostType, errors: Errors): Unit = {
    // create only
    if (createMode) {
      checkID("virtualHostName", errors, target.getVirtualHostName)
      checkUnique("virtualHostName", errors, target, candidates)
    }
    if (target.getEncoding != null) new WebContainerEncodingTypeValidator(getFieldName("encoding")).validate(target.getEncoding, errors)
    if (target.getCookiePolicy != null) new HttpCookiePolicyTypeValidator(getFieldName("cookiePolicy")).validate(target.getCookiePolicy, errors)
    if (target.getAccessLog != null) new AccessLogTypeValidator(getFieldName("accessLog")).validate(target.getAccessLog, errors)
  }
}
