/*
 * Converts HeaderFieldType objects to and from "fieldName=fieldValue" text, trimming both parts
 * when parsing.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.HeaderFieldType

class ListOfHeaderFieldTypePropertyEditor extends ListPropertyEditor[HeaderFieldType] {
	/**
	 * The split falls at the first "=", so " X-Id = 1=2" gives field name "X-Id" and field value
	 * "1=2".
	 */
	private val PATTERN = """(.+?)=(.+)""".r

	override def getObject(text: String) = text match {
		case PATTERN(name, value) =>
			val property = new HeaderFieldType
			property.setFieldName(name.trim)
			property.setFieldValue(value.trim)
			property
		case _ => throw new IllegalArgumentException("invaild pattern. ex) name=value")
	}

	override def getText(value: HeaderFieldType) = value.getFieldName + "=" + value.getFieldValue
}
