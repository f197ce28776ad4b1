/*
 * Reports code field.unique, with the clashing value as its argument, when a target's field value
 * already occurs among candidates. Utils.getValue reads values from the target and, except in
 * checkExistInCandidates, from each candidate by the same field name. A null target value skips
 * the check. find stops at the first duplicate, so each field is rejected at most once per call.
 */
package jeus.tool.webadmin.validator.support

import jeus.tool.webadmin.Utils

import org.springframework.validation.Errors

trait CheckUnique { this : FieldSupport =>

  /**
   * Compares the raw value itself with the candidates, so this fits lists of plain values rather
   * than objects.
   */
  def checkExistInCandidates(fieldName: String, errors: Errors, target: Any, candidates: List[_]) {
    val value = Utils.getValue(target, fieldName)
    if (value != null && candidates.contains(value)) {
      errors.rejectValue(getFieldName(fieldName), "field.unique", Array(value.asInstanceOf[Object]), null)
    }
  }
  
  def checkUnique[T](fieldName: String, errors: Errors, target: Any, candidates: List[T]) {
    val value = Utils.getValue(target, fieldName)
    if (value != null) {
      candidates.find { candidate =>
        value == Utils.getValue(candidate, fieldName)
      } foreach { dup =>
        errors.rejectValue(getFieldName(fieldName), "field.unique", Array(value.asInstanceOf[Object]), null)
      }
    }
  }
  
  /**
   * Curried form. The DummyImplicit parameter keeps its erased signature apart from the
   * four-argument overload.
   */
  def checkUnique(fieldName: String, errors: Errors, target: Any)(candidates: List[_])(implicit curried: DummyImplicit): Unit = checkUnique(fieldName, errors, target, candidates)

  /**
   * Because matching ids are skipped, a target already present in candidates is not flagged
   * against itself.
   */
  def checkUnique(fieldName: String, errors: Errors, idName: String, target: Any, candidates: List[_]) {
    val value = Utils.getValue(target, fieldName)
    if (value != null) {
      val id = Utils.getValue(target, idName)
      // Candidates sharing the target's id are skipped.
      candidates.find { candidate =>
        id != Utils.getValue(candidate, idName) &&
          value == Utils.getValue(candidate, fieldName)
      } foreach { dup =>
        errors.rejectValue(getFieldName(fieldName), "field.unique", Array(value.asInstanceOf[Object]), null)
      }
    }
  }
  
  /**
   * A candidate matches only when every listed field equals the target's. A match on fields name
   * and port then gives two errors, one per field.
   */
  def checkUnique(fieldNames: List[String], errors: Errors, target: Any, candidates: List[_]) {
    val values = {
      fieldNames map { fieldName =>
        val value = Utils.getValue(target, fieldName)
        (fieldName -> value)
      } toMap
    }

    if (values.values.forall(_ == null)) {
      // Nothing to check when every value is null.
      return
    }

    candidates.find { candidate =>
      fieldNames.forall (fieldName => values(fieldName) == Utils.getValue(candidate, fieldName))
    } foreach { dup =>
      fieldNames foreach { fieldName =>
        errors.rejectValue(getFieldName(fieldName), "field.unique", Array(values(fieldName).asInstanceOf[Object]), null)
      }
    }
  }
}
