/*
 * Validates a web container definition by handing each nested section that is set (encoding,
 * response header, monitoring and cookie policy) to its own validator. Each sub-validator gets a
 * field name built through getFieldName, so its errors are reported under that section. Null
 * sections are skipped, and all sub-validators write into the same Errors object.
 */
package jeus.tool.webadmin.validator.servers.server.engine.webengine

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.WebContainerType
import org.springframework.validation.Errors

class WebContainerTypeValidator extends SchemaTypeValidator[WebContainerType] {
  override def internalValidate(target: WebContainerType, errors: Errors): Unit = {
    if (target.getEncoding != null) {
      new EncodingTypeValidator(getFieldName("encoding")).validate(target.getEncoding, errors)
    }
    if (target.getResponseHeader != null) {
      new ResponseHeaderTypeValidator(getFieldName("responseHeader")).validate(target.getResponseHeader, errors)
    }
    if (target.getMonitoring != null) {
      new MonitoringTypeValidator(getFieldName("monitoring")).validate(target.getMonitoring, errors)
    }
    if (target.getCookiePolicy != null) {
      new HttpCookiePolicyTypeValidator(getFieldName("cookiePolicy")).validate(target.getCookiePolicy, errors)
    }
  }

  /**
   * Lists asyncTimeoutMinThreads in the third list of the non-negative number rule and leaves the
   * first two lists empty.
   */
  override def getNonNegativeNumberValidator(): FieldValidator = {
    new NonNegativeNumberValidator(Nil, Nil, List("asyncTimeoutMinThreads"))
  }
}
