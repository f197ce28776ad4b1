/*
 * Converts editor lines of the form name:type=value or name=value to and from typed properties,
 * one per line, for ListPropertyEditor.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.TypePropertyType

class ListOfTypePropertyTypePropertyEditor extends ListPropertyEditor [TypePropertyType] {
  private final val PATTERN = """(.+?)(?::(.+?))?=(.+)""".r

  override def getObject(text: String): TypePropertyType = {
    text match {
      case PATTERN(name, t, value) =>
        val property = new TypePropertyType
        property.setName(name.trim())
        // The type part is optional: "port=8080" gets type java.lang.String, while "port:int=8080"
        // gets type "int".
        property.setType((if (t == null) "java.lang.String" else t.trim()))
        property.setValue(value.trim())
        property
      case _ =>
        throw new IllegalArgumentException("invaild pattern. ex) name:type=value")
    }
  }

  override def getText(value: TypePropertyType): String = {
    value.getName + ":" + value.getType + "=" + value.getValue
  }
}
