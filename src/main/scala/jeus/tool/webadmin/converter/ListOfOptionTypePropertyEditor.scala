/*
 * Converts OptionType objects to and from "name=value" text, trimming name and value when parsing.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.OptionType

class ListOfOptionTypePropertyEditor extends ListPropertyEditor[OptionType] {
	/**
	 * Text without an "=" between two non-empty parts throws; "k=v=w" yields name "k" and value
	 * "v=w".
	 */
	private val PATTERN = """(.+?)=(.+)""".r

	override def getObject(text: String) = text match {
		case PATTERN(name, value) =>
			val property = new OptionType
			property.setName(name.trim)
			property.setValue(value.trim)
			property
		case _ => throw new IllegalArgumentException("invaild pattern. ex) name=value")
	}
	override def getText(value: OptionType) = value.getName + "=" + value.getValue
}
