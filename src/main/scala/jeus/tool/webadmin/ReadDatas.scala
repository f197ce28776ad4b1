/*
 * Session-scoped map of read data, keyed by an int concatenated with an object name, plus a diff
 * flag.
 */
package jeus.tool.webadmin

import org.springframework.context.annotation.Scope
import org.springframework.stereotype.Service
import scala.collection.mutable.Map

@Service
@Scope("session")
class ReadDatas extends Serializable {
  private var readedDatas: Map[String, String] = Map()
  private var isDiffed = false

  /**
   * Key 7 with name a is stored under "7a"; get returns null for a key that is absent.
   */
  def add(sessionKey: Int, objectName: String, newReadData: String): Unit = readedDatas.put(sessionKey + objectName, newReadData)

  def get(sessionKey: Int, objectName: String): String = readedDatas.getOrElse(sessionKey + objectName, null)

  def reset: Unit = readedDatas.clear

  def getDiff: Boolean = isDiffed

  def setDiff(newDiffed: Boolean): Unit = isDiffed = newDiffed
}
