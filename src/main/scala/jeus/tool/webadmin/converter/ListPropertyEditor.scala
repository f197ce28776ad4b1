package jeus.tool.webadmin.converter

import org.springframework.util.StringUtils

import java.beans.PropertyEditorSupport
import scala.collection.JavaConversions._
import scala.collection.JavaConverters._

abstract class ListPropertyEditor [T] extends PropertyEditorSupport {
  private final val LINE_SEPARATOR = "\n"
  private final val SET_LINE_SEPARATOR = "[\n]"
  /**
   * One element per line. Lines are trimmed, so a trailing '\r' is dropped, and blank lines are
   * skipped.
   */
  private def convert(text: String): List[T] = {
    (List[T]() /: text.split(SET_LINE_SEPARATOR)) {
      (result, token) =>
        if (StringUtils.hasText(token))
          result :+ getObject(token.trim())
        else
          result
    }
  }

  override def setAsText(text: String) {
    // The kind of the current value decides which list type is stored; an unset value stores a
    // Java list. Type arguments are erased, so T is not checked.
    getValue() match {
      case l: java.util.List[T] => setValue(convert(text).asJava)
      case l: List[T] => setValue(convert(text))
      case null => setValue(convert(text).asJava)
    }
  }

  def getObject(text: String): T

  override def getAsText(): String = {
    val list = getValue() match {
      case l: java.util.List[T] => l.toList
      case l: List[T] => l
      // An unset value is shown as empty text.
      case null => Nil
    }
    list.map(value => getText(value)).mkString(LINE_SEPARATOR)
  }

  def getText(value: T): String
}
