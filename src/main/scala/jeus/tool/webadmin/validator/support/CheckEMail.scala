/*
 * Checks a non-blank e-mail string against one case-insensitive regex and, on mismatch, rejects
 * the field mapped through getFieldName with code "field.email"; blank input is skipped.
 */
package jeus.tool.webadmin.validator.support

import java.util.regex.Pattern

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

trait CheckEMail {
  this: FieldSupport =>
  private val ATOM = "[a-z0-9!#$%&'*+/=?^_`{|}~-]"
  private val DOMAIN = "(" + ATOM + "+(\\." + ATOM + "+)*"
  private val IP_DOMAIN = "\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\]"

  private val EMAIL_PATTERN = Pattern.compile("^" + ATOM + "+(\\." + ATOM + "+)*@" + DOMAIN + "|" + IP_DOMAIN + ")$", Pattern.CASE_INSENSITIVE)

  /**
   * Email 패턴을 검사한다.
   *
   * @param fieldName
   *            필드명
   * @param errors
   *            에러객체
   * @param email
   *            Email 문자열
   */
  def checkEMAIL(fieldName: String, errors: Errors, email: String): Unit = {
    if (StringUtils.hasText(email)) {
      val m = EMAIL_PATTERN.matcher(email)
      if (!m.matches) errors.rejectValue(getFieldName(fieldName), "field.email")
    }
  }
}
