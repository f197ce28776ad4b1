/*
 * Converts CustomResourcePropertyType objects to and from "name=value" text for the list editor,
 * trimming both parts.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.CustomResourcePropertyType

class ListOfCustomResourcePropertyTypePropertyEditor extends ListPropertyEditor[CustomResourcePropertyType] {
	/**
	 * The lazy first group splits at the first "=", so "a=b=c" gives name "a" and value "b=c";
	 * text with no "=" throws.
	 */
	private val PATTERN = """(.+?)=(.+)""".r

	override def getObject(text: String) = text match {
		case PATTERN(name, value) =>
			val property = new CustomResourcePropertyType
			property.setName(name.trim)
			property.setValue(value.trim)
			property
		case _ => throw new IllegalArgumentException("invaild pattern. ex) name=value")
	}

	override def getText(value: CustomResourcePropertyType) = value.getName + "=" + value.getValue
}
