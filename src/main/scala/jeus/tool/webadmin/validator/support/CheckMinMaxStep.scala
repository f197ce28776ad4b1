package jeus.tool.webadmin.validator.support

import org.springframework.validation.Errors
import org.springframework.web.context.request.{RequestAttributes, RequestContextHolder}

/**
 * [[MinMaxStep]] 을 위한 trait.
 * 
 */
trait CheckMinMaxStep extends CheckNumber {
  this: FieldSupport =>

  /**
   * MinMaxStep을 위한 보조 메소드.
   *
   * @param baseName
   *            기준 이름.
   * @param fieldName
   *            필드 이름.
   * @param errors
   *            에러 객체.
   * @param fieldType
   *            주어진 값.
   * @param value
   *            필드의 값.
   */
  def checkMinMaxStep(baseName: String, fieldName: String, errors: Errors, fieldType: String, value: Double): Unit = {
    // The triple lives in request scope, so min, max and step, validated one by one, see each
    // other's values. Each call replaces only its own component.
    attribute(baseName) { old =>
      fieldType match {
        case "min" => MinMaxStep(value, old.max, old.step)
        case "max" => MinMaxStep(old.min, value, old.step)
        // Any other fieldType throws MatchError.
        case "step" => MinMaxStep(old.min, old.max, value)
      }
    }.validate(fieldType, fieldName, errors)
  }

  private def attribute(baseName: String)(func: MinMaxStep => MinMaxStep): MinMaxStep = {
    val name = baseName + ":" + classOf[CheckMinMaxStep].getName
    val minMaxStep = func {
      // This needs a bound request. Outside one, getRequestAttributes returns null and the call
      // fails.
      RequestContextHolder.getRequestAttributes().getAttribute(name, RequestAttributes.SCOPE_REQUEST) match {
        case null => new MinMaxStep
        case step: MinMaxStep => step
        case _ => throw new IllegalStateException("invalid attribute.")
      }
    }

    // The value is stored before validation, so later fields see it even if it is rejected.
    RequestContextHolder.getRequestAttributes().setAttribute(name, minMaxStep, RequestAttributes.SCOPE_REQUEST)
    minMaxStep
  }
}
