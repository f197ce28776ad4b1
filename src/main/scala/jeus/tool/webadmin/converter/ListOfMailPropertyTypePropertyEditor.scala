/*
 * Converts MailPropertyType objects to and from "name=value" text, trimming name and value when
 * parsing.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.MailPropertyType

class ListOfMailPropertyTypePropertyEditor extends ListPropertyEditor[MailPropertyType] {
	/**
	 * The split falls at the first "=", so "host = a=b" gives name "host" and value "a=b".
	 */
	private val PATTERN = """(.+?)=(.+)""".r

	override def getObject(text: String) = text match {
		case PATTERN(name, value) =>
			val property = new MailPropertyType
			property.setName(name.trim)
			property.setValue(value.trim)
			property
		case _ => throw new IllegalArgumentException("invaild pattern. ex) name=value")
	}
	override def getText(value: MailPropertyType) = value.getName + "=" + value.getValue
}
