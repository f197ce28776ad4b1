/*
 * Declares read, delete, update and create operations on a document chosen by RootType and
 * addressed by a query string. Reads return the type named by the implicit TypeTag, so each caller
 * picks the result type at the call site.
 */
package jeus.tool.webadmin.dao

import jeus.tool.webadmin.config.RootType

import scala.reflect.runtime.universe.TypeTag

trait GenericCURD {
  def read[T](rootType: RootType, query:String)(implicit tag:TypeTag[T]) :T

  def read[T](rootType: RootType, query: String, create: Boolean)(implicit tag:TypeTag[T]): T // create non exist node
  def readXMLRoot[T](rootType: RootType, query:String)(implicit tag:TypeTag[T]) :T
  def readWithException[T](rootType: RootType, query:String)(implicit tag:TypeTag[T]) :T
  def readWithException[T](rootType: RootType, query:String, create: Boolean)(implicit tag:TypeTag[T]) :T
  def delete(rootType: RootType, query:String) :Any
  def delete(rootType: RootType, queries:List[String]) :List[Any]
  def update(rootType: RootType, query:String, newValue: Any) :Any
  def create(rootType: RootType, query:String, newValue: Any) :Any
}
