/*
 * Converts PropertyType objects to and from "key=value" text, storing the part before the first
 * "=" as the key.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.PropertyType

class ListOfPropertyTypePropertyEditor extends ListPropertyEditor[PropertyType] {
	/**
	 * Both parts are trimmed, so " a = b " yields key "a" and value "b"; text without "=" throws.
	 */
	private val PATTERN = """(.+?)=(.+)""".r

	override def getObject(text: String) = text match {
		case PATTERN(name, value) =>
			val property = new PropertyType
			property.setKey(name.trim)
			property.setValue(value.trim)
			property
		case _ => throw new IllegalArgumentException("invaild pattern. ex) name=value")
	}
	override def getText(value: PropertyType) = value.getKey + "=" + value.getValue
}
