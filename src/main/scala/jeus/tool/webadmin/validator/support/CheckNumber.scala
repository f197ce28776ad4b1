package jeus.tool.webadmin.validator.support

import org.springframework.validation.Errors

trait CheckNumber {
  this: FieldSupport =>

  /**
   * number가 특정 int 값보다 작은지 검사한다.
   *
   * @param max
   *            특정 int값.
   * @param fieldName
   *            필드이름.
   * @param errors
   *            에러 객체.
   * @param number
   *            number값.
   */
  def checkLessThan(max: Integer, fieldName: String, errors: Errors, number: Number): Unit = {
    if (number != null) {
      // The comparison is done in double, so 9.5 passes with max 10 while 10 and 10.0 fail. max
      // must not be null.
      if (number.doubleValue >= max.intValue) {
        errors.rejectValue(getFieldName(fieldName), "field.lessThan", Array(max), null)
      }
    }
  }

  /**
   * number가 음수가 아닌지 검사한다.
   *
   * @param fieldName
   *            필드이름.
   * @param errors
   *            에러 객체.
   * @param number
   *            number값.
   */
  def checkNonNegative(fieldName: String, errors: Errors, number: Number): Unit = {
    if (number != null) {
      // The comparison is done in double, so -0.5 fails.
      if (number.doubleValue < 0) {
        errors.rejectValue(getFieldName(fieldName), "field.nonNegative")
      }
    }
  }

  /**
   * 주어진 클래스가 int, long, float, double 형(또는 그 wrapper)인지 여부를 반환한다
   *
   * @param clazz
   *            클래스
   * @return int, long, float, double 형인지 여부
   */
  def isNumber(clazz: Class[_]): Boolean = isInteger(clazz) || isLong(clazz) || isFloat(clazz) || isDouble(clazz)

  /**
   * classOf[Int] is the primitive int class, so both the primitive and the boxed form match.
   */
  def isInteger(clazz: Class[_]): Boolean = clazz == classOf[Int] || clazz == classOf[java.lang.Integer]

  def isLong(clazz: Class[_]): Boolean = clazz == classOf[Long] || clazz == classOf[java.lang.Long]

  def isFloat(clazz: Class[_]): Boolean = clazz == classOf[Float] || clazz == classOf[java.lang.Float]

  def isDouble(clazz: Class[_]): Boolean = clazz == classOf[Double] || clazz == classOf[java.lang.Double]

  /**
   * [[Number]]의 서브 클래스로 가정하고 [[Double]]로 변환 시도함.
   *
   * @param target
   *            변환 대상
   * @return 변환 결과
   */
  def toDouble(target: Any): Double = target.toString.toDouble
}
