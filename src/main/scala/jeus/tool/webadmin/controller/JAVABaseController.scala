/*
 * Gives Java subclasses plain overloads that forward to BaseController's Scala signatures. They
 * fill in empty Properties, empty argument arrays or empty varargs, or turn arrays into varargs,
 * so Java code can call them.
 */
package jeus.tool.webadmin.controller

import java.util.Properties

import jeus.tool.console.model.Result
import jeus.tool.webadmin.ScalaUtils

import _root_.scala.collection.JavaConversions._

abstract class JAVABaseController extends BaseController {
  def doCommand(input: String, properties: Properties): Result = {
    // Properties are converted to a Scala map through the JavaConversions implicit.
    doCommand(input, properties.toMap)
  }

  def doCommand(input: String): Result = {
    doCommand(input, new Properties())
  }

  def getMessage(code: String): String = {
    getMessage(code, Array[Object]())
  }

  def addHistory(code: String): Unit = {
    addHistory(code, Nil: _*)
  }

  def addHistory(code: String, args: Array[Object]): Unit = {
    addHistory(code, args: _*)
  }

  def buildUri(url: String, args: Array[Object]): String = {
    buildUri(url, args: _*)
  }

  /**
   * Java Map and List values are converted recursively by ScalaUtils, and any other value is
   * returned unchanged.
   */
  def asScala(origin: Any): Any = {
      origin match {
        // Because of erasure, these patterns match any Map or List, whatever its element types.
        case o: java.util.Map[Object, Object] => ScalaUtils.asScalaRecursive(o)
        case o: java.util.List[Object] => ScalaUtils.asScalaRecursive(o)
        case o => o
      }
  }
}
