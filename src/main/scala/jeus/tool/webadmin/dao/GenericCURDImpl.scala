/*
 * Gives CRUD access to configuration trees held by a ConfigurationManager, with nodes addressed by
 * query strings. Each call gets the root for a RootType, or a fresh one when none is stored, and
 * passes it with the query to Query. Writes then save the whole root back. Reads convert the
 * result to the requested type T, switching between Scala and Java lists, and can build an empty
 * object when nothing is found.
 */
package jeus.tool.webadmin.dao

import java.util
import scala.reflect.runtime.universe._

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service

import jeus.tool.webadmin.config._
import jeus.tool.webadmin.Log
import org.springframework.util.StringUtils

@Service
class GenericCURDImpl extends GenericCURD with Log{
  
  @Autowired
  private var manager : ConfigurationManager = _
  
  /**
   * A new root made here is not stored, so it persists only if a later write saves it.
   */
  private def getRoot(rootType : RootType) : rootType.Base = {
    var root : rootType.Base = manager.getRootType(rootType)
    if (root == null) rootType.newInstance else root
  }
  
  private def save(rootType : RootType, root : Any) : Unit = {
    manager.save(rootType, root)
  }
  
  override def read[T : TypeTag](rootType : RootType, query : String) : T = {
    read[T](rootType, query, false)
  }
  
  override def read[T : TypeTag](rootType : RootType, query : String, create : Boolean) : T = {
    val root = getRoot(rootType)
    val result = Query.read(root, query)
    newInstanceIfNull(create, result)
  }
  
  /**
   * Uses the XML-form root with no fallback for a missing root and never creates a result.
   */
  override def readXMLRoot[T : TypeTag](rootType : RootType, query : String): T = {
    val root = manager.getXmlRootType(rootType)
    val result = Query.read(root, query)
    newInstanceIfNull(false, result)
  }
  
  override def readWithException[T : TypeTag](rootType : RootType, query : String) : T = {
    readWithException(rootType, query, false)
  }
  
  override def readWithException[T : TypeTag](rootType : RootType, query : String, create: Boolean) : T = {
    val root = getRoot(rootType)
    val result = 
      try {
        Query.readWithException(root, query)
      } catch {
      // the subclass with a condition is always rethrown, even when create is set
      case ex:NullContextWithConditionException => throw ex
      // With create set, a missing node becomes null, so newInstanceIfNull can build an empty T.
      case ex:NullContextException =>
        if (create) null else throw ex
    }
    newInstanceIfNull(create, result)
  }
  
  /**
   * List targets are checked before create, so for them a null result becomes an empty list
   * whatever create is; a Java list read as List[String] becomes an immutable Scala copy.
   */
  private def newInstanceIfNull[T : TypeTag](create: Boolean, result: Any): T = {
    val api = typeOf[T]
      (
        if (api <:< typeOf[List[_]]) {
          result match {
            case list: java.util.List[Any] => scala.collection.JavaConversions.asScalaBuffer(list).toList
            case list: List[Any] => list
            case null => List()
          }
        } else if (api <:< typeOf[java.util.List[_]]) {
          import scala.collection.JavaConverters._
          result match {
            case list: java.util.List[Any] => list
            case list: List[Any] => list.asJava
            case null => new util.ArrayList[Any]()
          }
        } else if (result == null && create == true) {
          val clazz = typeTag[T].mirror.runtimeClass(typeOf[T])
          clazz.newInstance
        } else {
          result
        }
      ).asInstanceOf[T]
  }
  
  override def delete(rootType : RootType, query : String) : Any = {
    val root = getRoot(rootType)
    val result = Query.delete(root, query)
    save(rootType, root)
    result
  }

  /**
   * Every deletion runs on one root, which is saved once at the end; results keep the order of the
   * queries.
   */
  override def delete(rootType : RootType, queries : List[String]) : List[Any] = {
    val root = getRoot(rootType)
    val result = for{
        query <- queries
    } yield {
      Query.delete(root, query)
    } 
    save(rootType, root)
    result
  }
  
  override def update(rootType : RootType, query : String, newValue : Any) : Any = {
    val root = getRoot(rootType)
    if (StringUtils.hasText(query)) {
      val result = Query.update(root, query, newValue)
      save(rootType, root)
      result
    } else {
      save(rootType, newValue)
      root
    }

  }
  
  override def create(rootType : RootType, query : String, newValue : Any) : Any = {
    val root = getRoot(rootType)
    if (StringUtils.hasText(query)) {
      val result = Query.create(root, query, newValue)
      save(rootType, root)
      result
    } else {
      val result = root
      save(rootType, newValue)
      result
    }
  }
}
