/*
 * Holds one session's console preferences as text in a string map, and every read and write of
 * that map happens inside synchronized on this instance. Each preference has a getter that parses
 * the stored text and falls back to a default when the key is absent, a setter that stores
 * String.valueOf of the value, and a getter-style alias under the plain name. putAll and getAll
 * move the whole map in and out using the full prefixed keys, while the per-preference methods add
 * the prefix themselves.
 */
package jeus.tool.webadmin

import java.util.Locale

import scala.collection.mutable

/**
 * Console preferences of one session, kept as the key/value pairs of settings.properties (defaults)
 * and settings.<user>.properties, under keys "jeus.tool.webadmin.<name>". The bean properties read
 * and write that map, so a form bound to this object is saved through getAll.
 */
class Settings extends Serializable {
  private val values = mutable.LinkedHashMap[String, String]()

  var defaultLocale: Locale = _

  /**
   * Incoming keys must already carry the "jeus.tool.webadmin." prefix, and an existing key is
   * overwritten, so putAll(Map("jeus.tool.webadmin.auto.lock" -> "true")) makes autoLock true.
   */
  def putAll(m: Map[String, String]): Unit = synchronized { values ++= m }

  /**
   * Returns an immutable copy, so later puts don't change a map that was already returned.
   */
  def getAll: Map[String, String] = synchronized { values.toMap }

  private def get(name: String): Option[String] = synchronized { values.get(s"jeus.tool.webadmin.$name") }
  private def put(name: String, value: Any): Unit = synchronized { values.put(s"jeus.tool.webadmin.$name", String.valueOf(value)) }
  /**
   * The stored text is trimmed, then read by toBoolean, which ignores case and throws
   * IllegalArgumentException on any other word: " TRUE " gives true, "yes" throws, and a missing
   * key gives the default.
   */
  private def bool(name: String, default: Boolean) = get(name).map(_.trim.toBoolean).getOrElse(default)
  /**
   * toInt throws NumberFormatException on text such as "5s", and a missing key gives the default.
   */
  private def int(name: String, default: Int) = get(name).map(_.trim.toInt).getOrElse(default)

  def getAutoLock: Boolean = bool("auto.lock", false)
  def setAutoLock(v: Boolean): Unit = put("auto.lock", v)
  def autoLock: Boolean = getAutoLock

  def getConcealPassword: Boolean = bool("conceal.password", true)
  def setConcealPassword(v: Boolean): Unit = put("conceal.password", v)
  def concealPassword: Boolean = getConcealPassword

  def getReferenceDelete: Boolean = bool("reference.delete", false)
  def setReferenceDelete(v: Boolean): Unit = put("reference.delete", v)
  def referenceDelete(): Boolean = getReferenceDelete

  def getEnableTableSort: Boolean = bool("enable.table.sort", true)
  def setEnableTableSort(v: Boolean): Unit = put("enable.table.sort", v)
  def enableTableSort: Boolean = getEnableTableSort

  def getEnablePageSearchCache: Boolean = bool("enable.page.search.cache", true)
  def setEnablePageSearchCache(v: Boolean): Unit = put("enable.page.search.cache", v)
  def enablePageSearchCache: Boolean = getEnablePageSearchCache

  def getEnableConfigurationChangeDetail: Boolean = bool("enable.configuration.change.detail", true)
  def setEnableConfigurationChangeDetail(v: Boolean): Unit = put("enable.configuration.change.detail", v)
  def enableConfigurationChangeDetail: Boolean = getEnableConfigurationChangeDetail

  def getEnableSchemaValidate: Boolean = bool("enable.schema.validate", false)
  def setEnableSchemaValidate(v: Boolean): Unit = put("enable.schema.validate", v)
  def enableSchemaValidate: Boolean = getEnableSchemaValidate

  def getMonitoringStatisticInterval: Int = int("monitoring.statistic.interval", 5)
  def setMonitoringStatisticInterval(v: Int): Unit = put("monitoring.statistic.interval", v)
  def monitoringStatisticInterval: Int = getMonitoringStatisticInterval

  def getMonitoringStatisticMaxCount: Int = int("monitoring.statistic.max.count", 60)
  def setMonitoringStatisticMaxCount(v: Int): Unit = put("monitoring.statistic.max.count", v)
  def monitoringStatisticMaxCount: Int = getMonitoringStatisticMaxCount

  /** Stored as one comma-separated value under "jeus.tool.webadmin.server.groups". */
  def getServerGroups: List[String] = get("server.groups").map(_.split(",").map(_.trim).filter(_.nonEmpty).toList).getOrElse(Nil)
  /**
   * A null list is stored as "", which getServerGroups reads back as Nil. List("a", "b") is stored
   * as "a,b", and " a, ,b" reads back as List("a", "b").
   */
  def setServerGroups(v: List[String]): Unit = put("server.groups", if (v == null) "" else v.mkString(","))
  def serverGroups: List[String] = getServerGroups

  /** "node", "group", "cluster", or blank for no grouping (see ServersMonitoringController). */
  def getServerGroupType: String = get("server.group.type").orNull
  /**
   * A null is stored as "", so after any set call the getter returns "" rather than null; null
   * comes back only while the key was never stored.
   */
  def setServerGroupType(v: String): Unit = put("server.group.type", if (v == null) "" else v)
  def serverGroupType: String = getServerGroupType
}
