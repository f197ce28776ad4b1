/*
 * Tests statistic presets on adminServer's JVM MBean: creating one and reading its chart data
 * twice, editing one, and the global chart settings. Preset ids come from the server, so each test
 * takes ids before and after creation and uses the one new id. Each test deletes its preset or
 * restores the earlier settings in finally. A statistic is named by the MBean name, a bar and the
 * attribute, and data keys add a further |current.
 */
package jeus.tool.webadmin.test

import java.lang.management.ManagementFactory

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConversions._

/** Job "Statistics charts": presets of the JVM's statistics, their live values and the chart settings. */
class StatisticsTest {
  private val server = "adminServer"
  /**
   * Object name of the JVM MBean. Every statistic and data key in these tests is built from it.
   */
  private val jvm = s"JEUS:j2eeType=JVM,name=$server,J2EEServer=$server,JMXManager=$server"

  /** The preset ids listed in the presets table, in the links to their charts (the history trail holds such links too). */
  private def ids(page: Page): Set[String] = page.body.indexOf("<table") match {
    // No table on the page means no presets, so the result is an empty set.
    case -1 => Set()
    // Matches only from the first <table onward, so links earlier in the page are not counted. For
    // example, /monitoring/statistic/abc/chart yields abc.
    case table => "/monitoring/statistic/([^/\"]+)/chart".r.findAllMatchIn(page.body.substring(table)).map(_.group(1)).toSet
  }

  @Test def createAPresetAndReadItsDataTwice(): Unit = {
    val b = new Browser().signIn()
    val before = ids(b.get("/monitoring/statistic"))
    assertTrue(b.get("/monitoring/statistic?create").body.contains(s"$jvm|HeapSize"))
    val created = b.post("/monitoring/statistic", "_method" -> "put", "createMode" -> "true", "name" -> "heap",
      "description" -> "heap and threads", "stats" -> s"$jvm|HeapSize", "stats" -> s"$jvm|ThreadCount")
    assertTrue(created.url, created.url.endsWith("/monitoring/statistic"))
    // The new id is the set difference. head throws if creation added none.
    val id = (ids(created) -- before).head
    try {
      assertTrue(b.get(s"/monitoring/statistic/$id/chart").body.contains("HeapSize"))
      val mapper = new ObjectMapper
      // Each call fetches the data again, parses the JSON and returns the node under key, or null
      // if it is absent.
      def sample(key: String) = {
        val data = b.get(s"/monitoring/statistic/$id/chart/data")
        assertEquals(200, data.status)
        mapper.readTree(data.body).get(key)
      }
      val first = sample(s"$jvm|HeapSize|current")
      // Waits 20 ms so the second sample carries a later lastSampleTime than the first.
      Thread.sleep(20)
      val second = sample(s"$jvm|HeapSize|current")
      assertTrue(second.get("lastSampleTime").asLong > first.get("lastSampleTime").asLong)
      // getMax returns -1 when the heap has no defined maximum, which is why max < 0 skips the
      // upper bound.
      val max = ManagementFactory.getMemoryMXBean.getHeapMemoryUsage.getMax
      for (s <- Seq(first, second)) assertTrue(s.toString, s.get("value").asLong > 0 && (max < 0 || s.get("value").asLong <= max))
      val threads = sample(s"$jvm|ThreadCount|current").get("value").asLong
      // Allows up to 50 threads over the peak count this JVM has seen.
      assertTrue(threads > 0 && threads <= ManagementFactory.getThreadMXBean.getPeakThreadCount + 50)
    } finally b.post(s"/monitoring/statistic/$id", "_method" -> "delete")
    assertFalse(ids(b.get("/monitoring/statistic")).contains(id))
  }

  @Test def editAPresetAndRefuseAnUnknownStatistic(): Unit = {
    val b = new Browser().signIn()
    val before = ids(b.get("/monitoring/statistic"))
    val created = b.post("/monitoring/statistic", "_method" -> "put", "createMode" -> "true", "name" -> "p1", "stats" -> s"$jvm|LoadedClassCount")
    val id = (ids(created) -- before).head
    try {
      // A post without _method edits the preset. It is renamed to p2 and its statistic swapped,
      // and the re-read form must show both.
      b.post(s"/monitoring/statistic/$id", "id" -> id, "name" -> "p2", "stats" -> s"$jvm|NonHeapSize")
      val read = b.get(s"/monitoring/statistic/$id")
      assertTrue(read.body.contains("value=\"p2\""))
      assertTrue(read.body.contains(s"""value="$jvm|NonHeapSize""""))
      val unknown = b.post("/monitoring/statistic", "_method" -> "put", "createMode" -> "true", "name" -> "p3", "stats" -> s"$jvm|Nothing")
      assertTrue(unknown.body, unknown.body.contains(s"There is no statistic [$jvm|Nothing]."))
      val noName = b.post("/monitoring/statistic", "_method" -> "put", "createMode" -> "true", "name" -> "")
      assertTrue(noName.body.contains("Enter a value."))
      // Exactly one preset was added across all the posts, so the refused ones created nothing.
      assertEquals(before + id, ids(b.get("/monitoring/statistic")))
    } finally b.post(s"/monitoring/statistic/$id", "_method" -> "delete")
  }

  @Test def chartSettingsRefuseValuesBelowTheMinimum(): Unit = {
    val b = new Browser().signIn()
    // A template with %s for the field. current("Interval") formats it to match
    // name="monitoringStatisticInterval"... value="<digits>" and returns the digits, throwing via
    // get if the field is absent.
    val value = "name=\"monitoringStatistic%s\"[^>]*value=\"(\\d+)\"".r
    val form = b.get("/monitoring/statistic/settings").body
    def current(field: String) = value.pattern.toString.format(field).r.findFirstMatchIn(form).map(_.group(1)).get
    // The current values are kept so that finally can restore them.
    val (interval, maxCount) = (current("Interval"), current("MaxCount"))
    try {
      // 4 and 9 fall below the minimums of 5 and 10. Both messages appear, so both fields are
      // checked in one post.
      val low = b.post("/monitoring/statistic/settings", "monitoringStatisticInterval" -> "4", "monitoringStatisticMaxCount" -> "9")
      assertTrue(low.body.contains("Enter a number of at least 5."))
      assertTrue(low.body.contains("Enter a number of at least 10."))
      // 7 and 12 are accepted, and the saved form shows 7.
      val saved = b.post("/monitoring/statistic/settings", "monitoringStatisticInterval" -> "7", "monitoringStatisticMaxCount" -> "12")
      assertTrue(saved.body.contains("The settings were saved."))
      assertTrue(saved.body.contains("value=\"7\""))
    } finally b.post("/monitoring/statistic/settings", "monitoringStatisticInterval" -> interval, "monitoringStatisticMaxCount" -> maxCount)
  }
}
