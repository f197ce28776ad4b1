package jeus.tool.webadmin.validator.support

import org.springframework.util.{ClassUtils, StringUtils}
import org.springframework.validation.Errors

trait CheckClass {
  this: FieldSupport =>

  /**
   * Each identifier must end with a dot, so the whole string must end in '.'. The empty string
   * also matches, which covers an input like ".C".
   */
  private val PACKAGE_NAME_PATTERN = "^([\\p{L}_$][\\p{L}\\p{N}_$]*\\.)*$".r
  private val CLASS_NAME_PATTERN = "^[\\p{L}_$][\\p{L}\\p{N}_$]*$".r

  /**
   * 입력한 값이 java class 명세에 맞는지 검사한다.
   *
   * @param fieldName
   *            필드 이름
   * @param errors
   *            에러 객체
   * @param className
   *            class 이름
   */
  def checkClass(fieldName: String, errors: Errors, className: String): Unit = {
    // The value is trimmed first, so spaces around the name are allowed.
    if (StringUtils.hasText(className)) {
      val trimed = className.trim
      val index = trimed.lastIndexOf('.')
      if (index < 0) {
        if (!checkClassName(trimed)) {
          errors.rejectValue(getFieldName(fieldName), "field.invalid.className")
        }
      } else {
        // The package part keeps its trailing dot to fit PACKAGE_NAME_PATTERN. For example,
        // "a.b.C" gives "a.b." and "C", and "a.b." leaves an empty class part that is rejected.
        val packageName = trimed.substring(0, index + 1)
        val temp = trimed.substring(index + 1)

        if (!checkPackageName(packageName) || !checkClassName(temp)) {
          errors.rejectValue(getFieldName(fieldName), "field.invalid.className")
        }
      }
    }
  }

  // present가 참이면 class의 존재 여부를, 아니면 이름 형식만 검사한다.
  def checkClass(fieldName: String, errors: Errors, className: String, present: Boolean): Unit = {
    if (present) {
      // The typed null selects the parent overload, which then checks only that the class exists.
      checkClass(fieldName, errors, className, null.asInstanceOf[Class[_]])
    } else {
      checkClass(fieldName, errors, className)
    }
  }

  def checkPackageName(packageName: String): Boolean = {
    val m = PACKAGE_NAME_PATTERN.pattern.matcher(packageName)
    m.matches
  }

  def checkClassName(className: String): Boolean = {
    val m = CLASS_NAME_PATTERN.pattern.matcher(className)
    m.matches
  }

  /**
   * 입력한 값에 해당하는 class가 존재하고, 특정 class를 상속 받았는지 검증한다.
   *
   * @param fieldName
   *            필드명.
   * @param errors
   *            에러 객체.
   * @param className
   *            class명.
   * @param parent
   *            parent class.
   */
  def checkClass(fieldName: String, errors: Errors, className: String, parent: Class[_]): Unit = {
    if (StringUtils.hasText(className)) {
      // The class is looked up through this object's class loader. A class that this loader cannot
      // see is reported as "field.className".
      if (ClassUtils.isPresent(className, getClass.getClassLoader)) {
        if (parent != null && !ClassUtils.isAssignable(parent, ClassUtils.resolveClassName(className, getClass.getClassLoader))) {
          errors.rejectValue(getFieldName(fieldName), "field.superClass", parent.getName)
        }
      } else {
        errors.rejectValue(getFieldName(fieldName), "field.className")
      }
    }
  }
}
