/*
 * Spring validator for a Duplicate form. The new Id must be non-blank and not in databaseIds, and
 * a given port must parse and pass checkPort. Each property needs a name, a value and an accepted
 * type.
 */
package jeus.tool.webadmin.validator.resource.datasource

import scala.collection.JavaConversions._

import org.springframework.util.StringUtils
import org.springframework.validation.Errors
import org.springframework.validation.Validator

import jeus.tool.webadmin.controller.resource.datasource.database.Duplicate
import jeus.tool.webadmin.validator.support.CheckAddress
import jeus.tool.webadmin.validator.support.FieldSupport
import jeus.xml.binding.jeusDD.TypePropertyType

class DatabaseDuplicateValidator(databaseIds: List[String]) extends FieldSupport with Validator with CheckAddress {
  /**
   * Uses an exact class match, so subclasses of Duplicate are not supported.
   */
  override def supports(clazz: Class[_]): Boolean = clazz == classOf[Duplicate]

  override def validate(target: Any, errors: Errors) {
    val duplicate = target.asInstanceOf[Duplicate]

    // A blank Id reports field.required.detail. Only a non-blank Id is looked up: Id "ds1" with
    // databaseIds List("ds1") gives field.unique with argument "ds1".
    if (!StringUtils.hasText(duplicate.Id)) {
      errors.rejectValue("Id", "field.required.detail", Array[Object]("Data Source Id"), null);
    } else if (databaseIds.contains(duplicate.Id)) {
      errors.rejectValue("Id", "field.unique", Array[Object](duplicate.Id), null);
    }

    // An empty port is skipped. Text that parseInt rejects, such as "80a", " 8080" or
    // "99999999999", is reported as field.port and never reaches checkPort.
    if (StringUtils.hasText(duplicate.portNumber)) {
      try {
        checkPort("portNumber", errors, Integer.parseInt(duplicate.portNumber))
      } catch {
        case e: NumberFormatException =>
          errors.rejectValue("portNumber", "field.port")
      }
    }

    if (duplicate.property != null) {
      checkProperty(duplicate.property, errors)
    }
  }

  /**
   * Each property gets at most one error, checked in order: missing name, missing value, then a
   * type outside the listed classes. A null type also counts as outside the list. These errors go
   * to the plain "property" field.
   */
  private def checkProperty(properties: java.util.List[TypePropertyType], errors: Errors) {
    properties.foreach({ property =>
      if (!StringUtils.hasText(property.getName)) {
        errors.rejectValue("property", "field.database.property");
      } else if (!StringUtils.hasText(property.getValue)) {
        errors.rejectValue("property", "field.database.property");
      } else if ((property.getType != "java.lang.Boolean") &&
        // only these property types are accepted
        (property.getType != "java.lang.String") &&
        (property.getType != "java.lang.Integer") &&
        (property.getType != "java.lang.Double") &&
        (property.getType != "java.lang.Byte") &&
        (property.getType != "java.lang.Short") &&
        (property.getType != "java.lang.Long") &&
        (property.getType != "java.lang.Float") &&
        (property.getType != "java.lang.Character") &&
        (property.getType != "java.util.Properties")) {
        errors.rejectValue("property", "field.database.property.type", Array[Object](property.getType), null)
      }
    })
  }
}
