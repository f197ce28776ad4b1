package jeus.tool.webadmin.validator

import jeus.tool.webadmin.validator.support._
import jeus.tool.webadmin.{Log, Utils, XMLUtils}
import org.springframework.util.StringUtils
import org.springframework.validation.{Errors, Validator}

import scala.reflect.runtime.universe._

// TODO Should test every field binds correctly
/*
* every name of instance variable must locate in resources/messages.properties.
* recommendation :
*   1. declare val variable
**/
// TODO for scala, use macro
abstract class SchemaTypeValidator[T: TypeTag](override val prefix: String = null)
    extends FieldSupport with Validator with Log
    with CheckPattern with CheckClass with CheckID with CheckURL with CheckEMail with CheckAddress with CheckNumber with CheckUnique {

  /**
   * Exact type equality, so a subclass of T is not supported by this validator.
   */
  override def supports(clazz: Class[_]): Boolean = Utils.getType(clazz) =:= typeOf[T]

  /**
   * Common field checks run first, so any field error they record makes later validators skip that
   * field.
   */
  final override def validate(target: Any, errors: Errors): Unit = {
    // Do common validation that all fields must hold
    fieldValidate(prefix, target, errors)
    // Do type specific validation
    internalValidate(target.asInstanceOf[T], errors)
  }

  /**
   * Order matters: after one validator records an error on a field, the rest are skipped for it.
   */
  def getFieldValidators(): List[FieldValidator] = List(new RequiredValidator, getNonNegativeNumberValidator(), new MinMaxStepFieldValidator)
  /**
   * Subclasses can override this to swap only the non-negative check.
   */
  def getNonNegativeNumberValidator(): FieldValidator = new NonNegativeNumberValidator

  // Do common validate
  private def fieldValidate(prefix: String, target: Any, errors: Errors): Unit = {
    val clazz = target.getClass
    val props = XMLUtils.getProps(clazz)

    props.foreach {
      // Blank property names are ignored.
      case nonProp if !StringUtils.hasText(nonProp) =>
      case prop =>
        // get the corresponding validators of the target's field
        try {
          val field = XMLUtils.getField(clazz, prop)
          // the field name of target
          // BUT-NOTE: because validation fields could be from super field, doing something like a prefix is not proper enough.
          val bindName = getFieldName(prefix, prop)

          // errors의 field는 Controller에서 받은 command 객체 내부에 동일한 타입의 객체가 들어있어도 fieldError가 없음.
          for {
            validator <- getFieldValidators()
            // skip the remaining validators once the field already has an error
            if !errors.hasFieldErrors(bindName)
          } {
            if (validator.supports(field, prop, errors.getFieldType(bindName))) {
              // the value of target's field
              val fieldValue = Utils.getValue(target, prop)
              // actual validator logic is here
              validator.validate(field, prop, fieldValue, errors, bindName)
            }
          }
        } catch {
          // A property with no matching field is only logged and skipped, not reported as a
          // validation error.
          case e: NoSuchFieldException    => debug("fail to get the field [" + prop + "]", e)
        }
    }
  }

  // Do type specific validate
  def internalValidate(target: T, errors: Errors): Unit = ()
}
