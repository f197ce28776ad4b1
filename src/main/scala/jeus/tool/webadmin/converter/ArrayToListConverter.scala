/*
 * Turns an array into an immutable Scala List, mapping a null array to Nil instead of failing.
 */
package jeus.tool.webadmin.converter

import org.springframework.core.convert.converter.Converter

class ArrayToListConverter[T] extends Converter[Array[T], List[T]] {
	override def convert(source: Array[T]): List[T] = {
		source match {
			case null => Nil
			case _ => source.toList
		}
	}
}
