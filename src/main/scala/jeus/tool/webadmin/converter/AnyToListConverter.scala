/*
 * Normalizes any value to a Scala List: null gives Nil, arrays are converted, lists pass through,
 * anything else is wrapped.
 */
package jeus.tool.webadmin.converter

import org.springframework.core.convert.converter.Converter

class AnyToListConverter extends Converter[Any, List[_]] {
	override def convert(source: Any): List[_] = {
		source match {
			case null => Nil
			case array: Array[_] => array.toList
			case list: List[_] => list
			case _ => List(source)
		}
	}
}
