/*
 * Walks an object graph by reflection and nulls out fields whose nested complex values are left
 * with no set properties. clear visits each property of the target, recursing into list elements
 * and single complex values and building dotted paths such as "a.b" on the way down. After a child
 * is cleaned, it is removed from its parent if it is empty. Patterns ending in "*" block both
 * descent and removal under that prefix, while other patterns only keep that exact path from being
 * removed.
 */
package jeus.tool.webadmin.config

import collection.JavaConversions._
import java.util
import org.springframework.util.StringUtils
import java.lang.reflect.Field
import jeus.tool.webadmin.{Log, Utils, XMLUtils}

import javax.xml.bind.annotation.XmlElement

/**
 * EmptyElementCleaner implemented with Java Reflection
 */
class EmptyElementCleaner(excludes: List[String] = Nil, excludeTypes: List[Class[_]] = Nil) extends Log {
  require(excludes != null)
  require(excludeTypes != null)

  /**
   * For example, excludes "a.b*" and "a.c" give the filter prefix "a.b" and the exact exclusion
   * "a.c".
   */
  private val (filters, exclusions) = {
    // "*"로 끝나는 들은 -> <context-root>*</context-root>
    val (filterPatterns, exclusionPatterns) = excludes.partition(it => it.endsWith("*"))

    // ex) 접미사 *을 떼고 필터로 사용
    (filterPatterns.map(_.stripSuffix("*")).toSet, exclusionPatterns.toSet)
  }

  /**
   * An object with no named properties counts as empty, because forall over nothing is true.
   */
  def isEmpty(target: Object): Boolean = {
    val props = XMLUtils.getProps(target.getClass)
    props.filter(StringUtils.hasText).forall(isEmpty(target, _))
  }

  /**
   * An empty list counts as empty. A null value falls past the Any pattern to the null case.
   */
  private def isEmpty(target: Object, prop: String): Boolean = Utils.getValue(target, prop) match {
    case list: util.List[_] => list.isEmpty
    case value: Any => false
    case null => true
  }

  /**
   * target 안에서 빈 element 지움
   */
  def clear(target: Any, path: String = ""): Unit = {
    val props = XMLUtils.getProps(target.getClass)

    props.withFilter(StringUtils.hasText).foreach {
      prop =>
        Utils.getValue(target, prop) match {
          case null => // skip
          // Elements are cleaned, but never removed from the list.
          case children: util.List[_] => clearList(children, makePath(path, prop))
          case value: Any => clear(target, prop, value, makePath(path, prop))
        }
    }
  }

  /**
   * @return prefix empty -> prop else prefix.prop
   */
  private def makePath(prefix: String, prop: String) = {
    if (StringUtils.hasText(prefix)) {
      prefix + "." + prop
    } else {
      prop
    }
  }

  private def isExcluded(path: String): Boolean = exclusions.contains(path)
  /**
   * This is a plain prefix match, so the filter "a.b" also covers "a.bc".
   */
  private def isExcludedAll(path: String): Boolean = filters.exists(path.startsWith)

  private def clearList(children: util.List[_], path: String) {
    if (!isExcludedAll(path)) {
      children.filter(Utils.isComplexType).foreach(clear(_, path))
    }
  }

  private def clear(parent: Any, fieldName: String, child: Object, path: String) {
    // Children are cleaned first, so a parent emptied by that cleaning is itself removed. Values
    // that are not complex are left untouched.
    if (!isExcludedAll(path) && Utils.isComplexType(child)) {
      // 복잡한 타입이면
      // 하위 데이터 먼저 clearing
      clear(child, path)

      // cleaning 이후 child가 비어있으면
      if (!isExcluded(path) && !isExcludedType(child) && isEmpty(child)) {
        // child가 비어있고 지워도 되면 지움
        clearField(parent, fieldName)
      }
    }
  }

  private def isExcludedType(child: Object): Boolean = excludeTypes.contains(child.getClass)

  private def clearField(target: Any, fieldName: String) {
    try {
      val field = XMLUtils.getField(target.getClass, fieldName)
      if (!isRequired(field)) {
        field.setAccessible(true)
        field.set(target, null)
        debug("clear a field -- " + field)
      } else {
        debug("can not clear a field when required -- " + field)
      }
    } catch {
      // Any failure to find or set the field is rethrown with the field name and target.
      case ex: Throwable => throw new IllegalArgumentException("fail to clear the " + fieldName + " from " + target, ex)
    }
  }

  private def isRequired(field: Field) = {
    val xmlElement = field.getAnnotation(classOf[XmlElement])
    // A field without @XmlElement is treated as optional.
    if (xmlElement == null) false else xmlElement.required()
  }
}
