/*
 * Unpacks a command Result into its message and Java data list and converts that list to a Scala
 * List. Java subclasses can override either the Java-list overloads or the inherited Scala ones.
 */
package jeus.tool.webadmin.controller

import java.util

import jeus.tool.console.model.{Result, TabularData}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

abstract class JAVACommandActionHandler(redirectAttributes: RedirectAttributes) extends CommandActionHandler(redirectAttributes) {
  /**
   * The no-argument constructor passes null as redirectAttributes to CommandActionHandler.
   */
  def this() = this(null)

  override def error(result: Result): String = {
    error(result.getMessage, result.getData)
  }

  override def success(result: Result): String = {
    success(result.getMessage, result.getData)
  }

  def success(message: String, data: util.List[TabularData]): String = {
    // The JavaConversions implicit wraps the Java list so toList can copy it into a Scala List for
    // the inherited overload.
    success(message, data.toList)
  }

  def error(message: String, data: util.List[TabularData]): String = {
    error(message, data.toList)
  }
}
