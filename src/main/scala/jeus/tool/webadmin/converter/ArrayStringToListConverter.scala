/*
 * Converts a String array into an immutable Scala List for Spring conversion, mapping a null array
 * to Nil.
 */
package jeus.tool.webadmin.converter

import org.springframework.core.convert.converter.Converter

class ArrayStringToListConverter extends Converter[Array[String], List[String]] {
  /**
   * get list elements in array
   */
  override def convert(source: Array[String]) =
    if (source == null) Nil else source.toList
}
