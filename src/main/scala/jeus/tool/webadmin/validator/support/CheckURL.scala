/*
 * Rejects a non-blank field value that java.net.URL cannot parse. The parse failure is logged, and
 * code field.url is reported under the prefixed field name. Blank values pass.
 */
package jeus.tool.webadmin.validator.support

import java.net.{ URL, MalformedURLException }

import jeus.tool.webadmin.Log

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

trait CheckURL extends Log { self: FieldSupport =>
  
  def checkURL(fieldName: String, errors: Errors, url: String) {
    if (StringUtils.hasText(url)) {
      try {
        new URL(url)
      } catch {
        case mfe : MalformedURLException =>
          debug("invalid url.", mfe)
          errors.rejectValue(getFieldName(fieldName), "field.url")
      }
    }
  }

}
