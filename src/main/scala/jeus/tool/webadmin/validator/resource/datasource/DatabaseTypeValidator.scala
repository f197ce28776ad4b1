/*
 * Validates a data source entry. In create mode, dataSourceId must be unique among the candidates,
 * and the data source class name always goes through checkClass. A non-null property list is then
 * checked entry by entry, with errors under the field name from getFieldName.
 */
package jeus.tool.webadmin.validator.resource.datasource

import scala.collection.JavaConversions.iterableAsScalaIterable

import org.springframework.util.StringUtils
import org.springframework.validation.Errors

import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.DatabaseType
import jeus.xml.binding.jeusDD.TypePropertyType

class DatabaseTypeValidator(createMode: Boolean, candidates: List[DatabaseType]) extends SchemaTypeValidator[DatabaseType] {
  override def internalValidate(target: DatabaseType, errors: Errors) {
    if (createMode) {
      checkUnique("dataSourceId", errors, target, candidates)
    }

    checkClass("dataSourceClassName", errors, target.getDataSourceClassName)

    if (target.getProperty != null) {
      checkProperty(target.getProperty, errors)
    }
  }

  /**
   * Each property yields at most one error. For example, a property with no name and a bad type
   * reports only field.database.property. A type outside the ten listed classes, a null type
   * included, reports field.database.property.type with that type as the argument.
   */
  private def checkProperty(properties: java.util.List[TypePropertyType], errors: Errors) {
    for (property <- properties) {
      if (!StringUtils.hasText(property.getName)) {
        errors.rejectValue(getFieldName("property"), "field.database.property");
      } else if (!StringUtils.hasText(property.getValue)) {
        errors.rejectValue(getFieldName("property"), "field.database.property");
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
        errors.rejectValue(getFieldName("property"), "field.database.property.type", Array[Object](property.getType), null)
      }
    }
  }
}
