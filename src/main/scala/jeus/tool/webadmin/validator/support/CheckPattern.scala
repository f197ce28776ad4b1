package jeus.tool.webadmin.validator.support

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

import scala.util.matching.Regex

trait CheckPattern {
  this: FieldSupport =>

  /**
   * 패턴을 검사한다.
   *
   * @param fieldName
   *            필드명.
   * @param errors
   *            에러객체.
   * @param target
   *            입력값.
   * @param regex
   *            패턴.
   */
  def checkPattern(fieldName: String, errors: Errors, target: String, regex: String): Unit = {
    if (StringUtils.hasText(target)) {
      // The regex is compiled on every call, and malformed syntax throws PatternSyntaxException.
      val pattern = regex.r
      checkPattern(fieldName, errors, target, "field.pattern", pattern)
    }
  }

  /**
   * 패턴을 검사한다.
   *
   * @param fieldName
   *            필드명.
   * @param errors
   *            에러객체.
   * @param target
   *            입력값.
   * @param errorCode
   *            예외코드.
   * @param pattern
   *            패턴.
   */
  def checkPattern(fieldName: String, errors: Errors, target: String, errorCode: String, pattern: Regex): Unit = {
    // The whole input must match, so "[a-z]+" rejects "ab1". This overload does not skip blank or
    // null input.
    if (pattern.pattern.matcher(target).matches() == false) {
      errors.rejectValue(getFieldName(fieldName), errorCode, Array(pattern), null)
    }
  }
}
