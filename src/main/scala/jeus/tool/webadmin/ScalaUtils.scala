package jeus.tool.webadmin

import scala.collection.JavaConversions._

/**
 * Turns Java maps and lists, and those nested in them, into immutable Scala maps and lists.
 * Other values are returned unchanged.
 */
object ScalaUtils {
  def asScalaRecursive(map: java.util.Map[Object, Object]): Any = mapAsScalaMap(map).map { case (k, v) => (k, convert(v)) }.toMap

  def asScalaRecursive(list: java.util.List[Object]): Any = asScalaBuffer(list).map(convert).toList

  private def convert(value: Any): Any = value match {
    case m: java.util.Map[Object, Object] @unchecked => asScalaRecursive(m)
    case l: java.util.List[Object] @unchecked => asScalaRecursive(l)
    case v => v
  }
}
