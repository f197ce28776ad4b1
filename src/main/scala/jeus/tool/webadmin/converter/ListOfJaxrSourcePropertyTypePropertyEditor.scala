/*
 * Converts JaxrPropertyType objects to and from "name=value" text, trimming name and value when
 * parsing.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.JaxrPropertyType

class ListOfJaxrSourcePropertyTypePropertyEditor extends ListPropertyEditor[JaxrPropertyType] {
	/**
	 * Both sides need at least one character, so "=x" or "x=" fails to match and getObject throws
	 * IllegalArgumentException.
	 */
	private val PATTERN = """(.+?)=(.+)""".r

	override def getObject(text: String) = text match {
		case PATTERN(name, value) =>
			val property = new JaxrPropertyType
			property.setName(name.trim)
			property.setValue(value.trim)
			property
		case _ => throw new IllegalArgumentException("invaild pattern. ex) name=value")
	}
	override def getText(value: JaxrPropertyType) = value.getName + "=" + value.getValue
}
