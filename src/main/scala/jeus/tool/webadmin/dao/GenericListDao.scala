package jeus.tool.webadmin.dao

import org.springframework.util.StringUtils
import jeus.tool.webadmin.Utils
import jeus.tool.webadmin.config.RootType
import scala.reflect.runtime.universe._

/**
 *
 * GenericDao 의 기능에 추가하여 id를 이용한 검색 작업 및 삭제를 위한 기능을 추가 제공하는 추상 클래스 입니다.<br/><br/>
 *
 * <ul>
 *   <li>findAll @see {@link GenericListDao#findAll}</li>
 *   <li>find @see {@link GenericListDao#find}</li>
 *   <li>delete @see {@link GenericListDao#delete}</li>
 * </ul>
 *
 * @tparam R 검색 대상(type) 의 root type
 * @tparam T 검색 대상(type)
 */
abstract class GenericListDao[R: TypeTag, T: TypeTag] extends GenericDao[R, T] {
  // Runs in this constructor, so subclasses must define id as a def or a constant, not a field set
  // later. An empty list fails the assertion.
  assert(id != Nil, "If the id is null, this operation is not supported.")

  /**
   * Type 의 id 의 이름 목록 입니다.
   *
   * @return
   */
  def id: List[String]

  /**
   * Type의 모든 객체를 검색하여 반환합니다.
   *
   * @param parentIds 부모 객체가 Collection 일 경우 특정 부모 객체를 가르키기 위한 id 목록 입니다.
   * @return 검색된 Type 목록
   */
  def findAll(parentIds: String*): List[T] = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)

    // The %s slots in base are filled in order with the parent ids.
    val query: String = base.format(ids: _*)

    curd.read[List[T]](rootType, query)
  }

  def findAll: List[T] = findAll(Nil)
  def findAll(parentIds: List[String]): List[T] = findAll(parentIds: _*)

  /**
   * Passes true for the flag that the find methods pass as create.
   */
  def findAllWithException(parentIds: String*): List[T] = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)
    val query: String = base.format(ids: _*)

    curd.readWithException[List[T]](rootType, query, true)
  }

  /**
   * Type 중 특정 객체를 검색하여 반환합니다.
   *
   * @param target id 값이 저장되어 있는 Type 객체
   * @param parentIds 부모 객체가 Collection 일 경우 특정 부모 객체를 가르키기 위한 id 목록 입니다.
   * @return 검색된 Type 객체
   */
  def find(target: T, parentIds: String*): T = find(false, target, parentIds: _*)
  /**
   * Like find, but never runs the autoLock check below.
   */
  def findWithOutXMLSAVE(target: T, parentIds: String*): T = findWithOutXMLSAVE(false, target, parentIds: _*)

  /**
   * Type 중 특정 객체를 검색하여 반환합니다.
   *
   * @param target id 값이 저장되어 있는 Type 객체
   * @param parentIds 부모 객체가 Collection 일 경우 특정 부모 객체를 가르키기 위한 id 목록 입니다.
   * @return 검색된 Type 객체
   */
  def find(create: Boolean, target: T, parentIds: String*): T = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)
    val query: String = makeQuery(target, base, ids)

    val result = curd.read[T](rootType, query, create)

    // With autoLock on, the XML root is read again with the same query and passed to checkDiff.
    // This is skipped when nothing was found.
    if (settings != null && settings.autoLock) {
      if (result != null && result.getClass != null) {
        checkDiff(curd.readXMLRoot[T](rootType, query))
      }
    }

    result
  }


  def findWithOutXMLSAVE(create: Boolean, target: T, parentIds: String*): T = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)
    val query: String = makeQuery(target, base, ids)

    val result = curd.read[T](rootType, query, create)

    result
  }

  def findWithException(target: T, parentIds: String*): T = findWithException(false, target, parentIds: _*)

  def findWithException(create: Boolean, target: T, parentIds: String*): T = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)
    val query: String = makeQuery(target, base, ids)

    val result = curd.readWithException[T](rootType, query, create)

    if (settings != null && settings.autoLock) {
      if (result != null && result.getClass != null) {
        checkDiff(curd.readXMLRoot[T](rootType, query))
      }
    }

    result
  }


  def findWithExceptionWithOutXMLSAVE(create: Boolean, target: T, parentIds: String*): T = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)
    val query: String = makeQuery(target, base, ids)

    val result = curd.readWithException[T](rootType, query, create)

    result
  }

  /**
   * 해당 Type 을 삭제합니다.
   *
   * @param target id 값이 저장되어 있는 Type 객체
   * @param parentIds 부모 객체가 Collection 일 경우 특정 부모 객체를 가르키기 위한 id 목록 입니다.
   * @return 삭제된 객체
   */
  def delete(target: T, parentIds: String*): T = {
    val (rootType: RootType, ids: Seq[String]) = getRootTypeAndIDs(parentIds)
    val query: String = makeQuery(target, base, ids)

    curd.delete(rootType, query).asInstanceOf[T]
  }

  /**
   * Joins the base path and the id filter with a dot, e.g. "lifecycleInvocation" and "{? className
   * == \"a.B\" }[0]" give "lifecycleInvocation.{? className == \"a.B\" }[0]".
   */
  override protected def makeQuery(target: T, base: String): String = {
    val query: String = super.makeQuery(target, base)
    val condition: String = makeQueryCondition(target)

    if (StringUtils.hasText(condition)) {
      if (StringUtils.hasText(query)) {
        query + "." + condition
      } else
        condition
    } else {
      query
    }
  }

  /**
   * 검색을 위한 페턴을 만드는 메소드입니다.
   *
   * @return 검색을 위한 페턴
   */
  private def makeQueryCondition(target: T): String = {
    val args = for (name <- id) yield {
      // With no target, "%s" is left in the condition as a format slot.
      if (target == null) {
        (name, "%s")
      } else {
        try {
          val value: AnyRef = Utils.getValue(target, name)
          if (value == null)
            throw new IllegalArgumentException("The id must not be null")
          (name, value)
        } catch {
          // Rethrown so the "must not be null" message is kept. Other lookup failures are reported
          // with the class and id name.
          case e: IllegalArgumentException => throw e
          case _: Exception => throw new IllegalArgumentException(target.getClass + " must have id [" + name + "]")
        }
      }
    }

    // to id == 'id' format
    val conditions = args.map { case (name, value) =>
      // Numeric ids are compared unquoted, e.g. id == 3; others are quoted, e.g. libraryName ==
      // "lib".
      if (Utils.isNumber[T](name)) {
        name + " == " + value
      } else {
        name + " == \"" + value + "\""
      }
    }

    // join format
    conditions.mkString("{? ", " && ", " }[0]")
  }
}
