/*
 * Copies a Java list into an immutable Scala List through the implicit JavaConversions wrapper,
 * mapping a null list to Nil.
 */
package jeus.tool.webadmin.converter

import org.springframework.core.convert.converter.Converter

import scala.collection.JavaConversions._

class JListToListConverter extends Converter[java.util.List[_], List[_]] {
	override def convert(source: java.util.List[_]): List[_] = {
		source match {
			case null => Nil
			case _ => source.toList
		}
	}
}
