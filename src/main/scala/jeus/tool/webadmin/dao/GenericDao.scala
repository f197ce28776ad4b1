package jeus.tool.webadmin.dao

import java.util

import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.{Current, Settings, XMLUtils}
import jeus.xml.binding.jeusDD._
import org.springframework.beans.factory.annotation.Autowired

import scala.collection.JavaConversions._
import scala.reflect.runtime.{universe => ru}

/**
  * Base class for Data Access Object for GenericCURD
  * Every DAO classes should extends this class.
  * @tparam R Root Type of XML
  * @tparam T Type of current Return Type
  */
abstract class GenericDao[R: ru.TypeTag, T: ru.TypeTag] {
  @Autowired
  var curd: GenericCURD = _
  @Autowired
  var settings: Settings = _
  @Autowired
  var current: Current = _

  def base: String

  def find(ids: String*): T = find(create = false, ids: _*)
  def findWithOutXMLSAVE(ids: String*): T = findWithOutXMLSAVE(create = false, ids: _*)

  def find(create: Boolean, ids: String*): T = {
    val (rootType, newIDs) = getRootTypeAndIDs(ids)
    val query = makeQuery(base, newIDs)
    val result =  curd.read[T](rootType, query, create)
    // The snapshot check runs only with autoLock on and a non-null result. The WithOutXMLSAVE
    // variants skip it.
    if (settings != null && settings.autoLock && (result != null && result.getClass != null)) {
      checkDiff(curd.readXMLRoot[T](rootType, query))
    }
    result
  }

  def findWithOutXMLSAVE(create: Boolean, ids: String*): T = {
    val (rootType, newIDs) = getRootTypeAndIDs(ids)
    val query = makeQuery(base, newIDs)
    curd.read[T](rootType, query, create)
  }

  def findWithException(ids: String*): T = findWithException(create = false, ids: _*)

  def findWithException(create: Boolean, ids: String*): T = {
    val (rootType, newIDs) = getRootTypeAndIDs(ids)

    val query = makeQuery(base, newIDs)

    val result = curd.readWithException[T](rootType, query, create)
    if (settings != null && settings.autoLock && (result != null && result.getClass != null)) {
      checkDiff(curd.readXMLRoot[T](rootType, query))
    }
    result
  }

  def findWithExceptionWithOutXMLSAVE(create: Boolean, ids: String*): T = {
    val (rootType, newIDs) = getRootTypeAndIDs(ids)
    val query = makeQuery(base, newIDs)
    curd.readWithException[T](rootType, query, create)
  }

  def delete(ids: String*): T = {
    if (current != null) current.setIs("create", true)

    val (rootType, newIDs) = getRootTypeAndIDs(ids)

    val query = makeQuery(base, newIDs)
    
    // Once any target's original XML is missing, "deletedXML" stays true and later lookups are
    // skipped.
    if (current != null && !current.getIs("deletedXML")) {
      val originXML = curd.readXMLRoot[T](rootType, query)
      if (originXML == null) current.setIs("deletedXML", true)
    }

    curd.delete(rootType, query).asInstanceOf[T]
  }

  def delete(ids: List[Seq[String]]): List[T] = {
    if (current != null) current.setIs("create", true)

    val queriesByRootType = ids map {
      id =>
        val (rootType, newIDs) = getRootTypeAndIDs(id)
        val query = makeQuery(base, newIDs)

        if (current != null && !current.getIs("deletedXML")) {
          val originXML = curd.readXMLRoot[T](rootType, query)
          if (originXML == null) current.setIs("deletedXML", true)
        }

        (rootType, query)
    } groupBy {
      _._1
    } mapValues {
      _ map { _._2 }
    }

    (queriesByRootType flatMap {
      case (rootType, queries) => curd.delete(rootType, queries).asInstanceOf[List[T]]
    }).toList
  }

  def update(newValue: T, parentIds: String*): T = {
    val (rootType, ids) = getRootTypeAndIDs(parentIds)
    val query = makeQuery(newValue, base, ids)

    if (current != null) {
      current.setIs("create", false)

      if (!current.getIs("checkedXML") && settings != null && settings.autoLock) {
        checkDiff(curd.readXMLRoot[T](rootType, query))
      }
    }

    curd.update(rootType, query, newValue).asInstanceOf[T]
  }

  def create(newValue: T, parentIds: String*): T = {
    val (rootType, ids) = getRootTypeAndIDs(parentIds)
    val query = makeQuery(newValue, base, ids)

    if (current != null) {
      current.setIs("create", true)
    }

    curd.create(rootType, query, newValue).asInstanceOf[T]
  }

  def getRootTypeAndIDs(ids: Seq[String]): (RootType, Seq[String]) = {
    def checkEmptyIDs(): Unit = if (ids.isEmpty) throw new IllegalArgumentException("The length of id must be greater than 0.")

    // For AccountsType or PoliciesType the first id picks the root and is consumed, so the query
    // only sees the rest. For example, ids ("a", "b") give the accounts root for "a" and the query
    // is filled with "b". Any other R uses the domain root and passes every id through.
    if (ru.typeOf[R] =:= ru.typeOf[AccountsType]) {
      checkEmptyIDs()
      (RootType.accounts(ids.head), ids.tail)
    } else if (ru.typeOf[R] =:= ru.typeOf[PoliciesType]) {
      checkEmptyIDs()
      (RootType.policies(ids.head), ids.tail)
    } else {
      (RootType.domain, ids)
    }
  }

  /**
    * make query with parameter ids
    * @param base base query to find
    * @param ids Parameter to fill base
    * @return Complete query
    */
  private def makeQuery(base: String, ids: Seq[String]): String = makeQuery(null.asInstanceOf[T], base, ids)

  /**
    * make query with parameter ids
    * @param target Object for current value
    * @param base base query to find
    * @param ids Parameter to fill base
    * @return Complete query with object and parameter ids
    */
  def makeQuery(target: T, base: String, ids: Seq[String]): String = {
    val query = makeQuery(target, base)
    try {
      // Too few ids for the placeholders throws and is rethrown as IllegalArgumentException, while
      // extra ids are ignored. For example, "a/%s/b" with Seq("x") gives "a/x/b".
      query.format(ids: _*)
    } catch {
      case e : Throwable => throw new IllegalArgumentException(s"invalid [$ids] for $query", e)
    }
  }

  /**
    * make just query with target and base query.
    * If base do not have parameters, this method is useful.
    * @param target Object for current value
    * @param base base query to find
    * @return Complete query with object
    */
  protected def makeQuery(target: T, base: String): String = if (base == null) "" else base

  /**
    * Generate XML String without Origin String.
    * If T1 is List[T2], it will be List[stripXML] that concatenated with "\n"
    * @param target Object to strip
    * @return stripped String
    */
  private def strip(target: Any): String = {
    target match {
      case null => ""
      // A list becomes its elements' stripped forms joined by newlines.
      case list: util.List[_] => list.map(strip).mkString("\n")
      case list: List[_] => list.map(strip).mkString("\n")
      case _ => XMLUtils.stripToString(target, "stripXML")
    }
  }

  /**
    * Returns class name of target
    * If target is List, it returns List[elementName]
    * @param target Object
    * @return class Name
    */
  private def getClassName(target: Any) = {
    target match {
      case null => "null"
      // The element type is taken from the first element only.
      case list: util.List[_] => if (list.size() > 0) s"List[${list.get(0).getClass.getName}]" else "null"
      case list: List[_] => if(list.size > 0) s"List[${list.get(0).getClass.getName}]" else "null"
      case _ => target.getClass.getName
    }
  }

  /**
    * Check current is different with previous
    * If current is modified comparing with previous, it set diffrent to true and memorize current information
    * @param currentObject Object that current
    */
  def checkDiff(currentObject: Any): Unit = {
    // Snapshots are keyed by class name, so two reads of the same type share one slot.
    val beforeObject: String = current.getReadData(getClassName(currentObject))

    // An empty list is named "null", so it is never compared, but its stripped form ("") is still
    // stored under "null".
    if (beforeObject != null
      && getClassName(currentObject) != "List[java.lang.String]" // if object is string, do not check there is modifies
      && getClassName(currentObject) != "null") {                // prevent null pointer exception
      val result = beforeObject != strip(currentObject)
      if (result) {
        // A diff is only ever raised here, never cleared.
        current.setDiff(result)
      }
      // This is set only when a comparison actually ran, and it stops update from checking again.
      if (current != null) current.setIs("checkedXML", true)
    }

    if (current != null) {
      // Every read overwrites the snapshot, so the next read is compared against this one.
      current.setReadData(getClassName(currentObject), strip(currentObject))
    }
  }
}
