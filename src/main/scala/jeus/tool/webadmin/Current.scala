/*
 * Holds session-scoped state for one web admin user: connection time, lock and runtime values, a
 * page cache, read data and named boolean flags. The page cache sits behind a SoftReference. It is
 * rebuilt when it was never created, has been collected, is cleared on request, or is older than a
 * given activation time. Read data and the diff flag are delegated to the session's ReadDatas
 * bean.
 */
package jeus.tool.webadmin

import java.util.concurrent.ConcurrentHashMap
import javax.annotation.PostConstruct

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.annotation.Scope
import org.springframework.format.annotation.DateTimeFormat
import org.springframework.security.core.context.SecurityContextHolder

import scala.beans.BeanProperty
import scala.ref.SoftReference
import scala.collection.JavaConversions

@Scope("session")
class Current extends Serializable {
  @BeanProperty
  @DateTimeFormat(pattern = "yyyy-MM-dd (E) a hh:mm:ss z")
  var connectionTime: Long = 0L
  var runtime: String = _
  private var _hasLock = false
  var dirty = false
  var serverGroupType: String = null
  var monitoringThreadState: String = null
  private var _cache: SoftReference[collection.mutable.Map[String, PageEntry]] = _
  private var _lastModifiedTime: Long = _

  @Autowired
  private var readDatas: ReadDatas = _

  @Scope("request")
  private var flags: collection.mutable.Map[String, Boolean] = collection.mutable.Map()

  @PostConstruct
  def initialize(): Unit = {
    connectionTime = System.currentTimeMillis
  }

  def getName: String = SecurityContextHolder.getContext.getAuthentication.getName

  def hasLock: Boolean = _hasLock

  /**
   * Taking the lock clears runtime; releasing it leaves runtime unchanged.
   */
  def hasLock_=(hasLock: Boolean): Unit = {
    this._hasLock = hasLock
    if(this._hasLock) runtime = null
  }

  /**
   * Stamps _lastModifiedTime first, then stores a ConcurrentHashMap viewed as a mutable Map
   * through JavaConversions.
   */
  private def newCache = {
    _lastModifiedTime = System.currentTimeMillis
    import JavaConversions._
    _cache = new SoftReference(new ConcurrentHashMap[String, PageEntry]())
    _cache.get.getOrElse {
      throw new IllegalStateException("fail to assign a page cache.")
    }
  }

  /**
   * Synchronized on this, so concurrent requests in one session see a single rebuilt cache rather
   * than racing to create several.
   */
  def pageCache(clear: Boolean = false): collection.mutable.Map[String, PageEntry] = synchronized {
    if (clear) newCache else _cache match {
      case null => newCache
      case _ => _cache.get.getOrElse(newCache);
    }
  }

  /**
   * A cache built at time 1000 is replaced when the activation time is 2000. With activation time
   * 500 it is reused if it is still reachable.
   */
  def pageCache(lastActivationTime: Long): collection.mutable.Map[String, PageEntry] = synchronized {
    pageCache(_lastModifiedTime < lastActivationTime)
  }

  def getReadData(objectName: String): String = readDatas.get(readDatas.hashCode(), objectName)

  def setReadData(objectName: String, newReadData: String): Unit = readDatas.add(readDatas.hashCode(), objectName, newReadData)

  /**
   * Unlike clearOnlyDatas, this also resets the diff flag and the create, read, deletedXML and
   * checkedXML flags.
   */
  def clearReadData: Unit = {
    readDatas.reset
    readDatas.setDiff(false)
    setIs("create", false)
    setIs("read", false)
    setIs("deletedXML", false)
    setIs("checkedXML", false)
  }

  def clearOnlyDatas: Unit = readDatas.reset

  def isDiff: Boolean = readDatas.getDiff

  def setDiff(newDiffed: Boolean): Unit = readDatas.setDiff(newDiffed)

  /**
   * Flags that were never set read as false.
   */
  def getIs(target: String): Boolean = flags.getOrElse(target, false)

  def setIs(target: String, newIs: Boolean): Unit = flags.put(target, newIs)
}
