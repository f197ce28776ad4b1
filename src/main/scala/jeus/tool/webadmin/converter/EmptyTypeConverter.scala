/*
 * Maps an EmptyType element to and from booleans and strings: a non-null EmptyType means true, and
 * null means false.
 */
package jeus.tool.webadmin.converter

import jeus.xml.binding.jeusDD.EmptyType

import org.springframework.core.convert.converter.Converter

class BooleanToEmptyTypeConverter extends Converter[Boolean, EmptyType] {
	override def convert(source: Boolean): EmptyType = {
		if (source) new EmptyType() else null
	}
}
class EmptyTypeToBooleanConverter extends Converter[EmptyType, Boolean] {
	override def convert(source: EmptyType): Boolean = source != null
}

class EmptyTypeToStringConverter extends Converter[EmptyType, String] {
	override def convert(source: EmptyType): String = if (source == null) "false" else "true"
}

class StringToEmptyTypeConverter extends Converter[String, EmptyType] {
	
	/**
	 * Only these exact, case-sensitive strings yield an EmptyType; "TRUE", "off" or null give
	 * null.
	 */
	private val trueValues = Set("true", "on", "yes", "1")
	
	override def convert(source: String): EmptyType = {
		if (trueValues contains source) new EmptyType() else null
	}
}
