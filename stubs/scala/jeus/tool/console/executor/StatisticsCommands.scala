// Stands in for the host server's statistics and monitoring-preset commands: `list-statistics` (the statistics tree
// of this JVM's server read from its platform MXBeans: JVM heap/non-heap, threads, classes, uptime, one node per
// garbage collector), `list-monitoring-presets`, `create-/update-/delete-monitoring-preset` (presets kept in the
// domain home, config/monitoring-presets.properties) and `show-preset-info -id <id> [-value]` (current values as
// java.lang.Long, sampled now).
package jeus.tool.console.executor

import java.io.{File, FileInputStream, FileOutputStream}
import java.lang.management.ManagementFactory
import java.util.{Arrays, Properties}
import javax.management.ObjectName

import scala.collection.JavaConversions._

import jeus.server.JeusEnvironment
import jeus.tool.console.model.{Result, TabularData}

/**
 * Builds statistics from this JVM's platform MXBeans on every call. Object names are made from the
 * environment's server name. The stats map ties each name to readers that sample at call time. The
 * tree nests the root node over the JVM node and one node per garbage collector, and value samples
 * one statistic into the row the console reads. Presets live in a properties file under the domain
 * config directory, and the command classes below combine the two objects.
 */
object JvmStatistics {
  /** type, name, description, unit, and how to read it: (start, sample) => cells after the common ones. */
  case class Stat(kind: String, name: String, description: String, unit: String, values: () => List[Long])

  private def server = JeusEnvironment.serverName

  def root: String = s"JEUS:j2eeType=J2EEServer,name=$server,JMXManager=$server"

  def jvm: String = s"JEUS:j2eeType=JVM,name=$server,J2EEServer=$server,JMXManager=$server"

  private def gcName(name: String) = name.replaceAll("[^A-Za-z0-9_.-]", "_")

  def gc(name: String): String = s"JEUS:jeusType=GarbageCollector,name=${gcName(name)},J2EEServer=$server,JMXManager=$server"

  private val marks = scala.collection.mutable.Map[String, (Long, Long)]()

  /** current, then the highest and lowest value sampled since the first sample. */
  private def range(key: String, current: Long): List[Long] = marks.synchronized {
    val (high, low) = marks.get(key).map { case (h, l) => (math.max(h, current), math.min(l, current)) }.getOrElse((current, current))
    marks(key) = (high, low)
    List(current, high, low)
  }

  private def memory(heap: Boolean) = {
    val u = if (heap) ManagementFactory.getMemoryMXBean.getHeapMemoryUsage else ManagementFactory.getMemoryMXBean.getNonHeapMemoryUsage
    // current, high- and low-water marks, upper bound (max, or committed when undefined), lower bound
    range(if (heap) "heap" else "nonHeap", u.getUsed) ++ List(if (u.getMax < 0) u.getCommitted else u.getMax, 0L)
  }

  /** The statistics of each object name of the tree. */
  def stats: Map[String, List[Stat]] = {
    val threads = ManagementFactory.getThreadMXBean
    val classes = ManagementFactory.getClassLoadingMXBean
    val runtime = ManagementFactory.getRuntimeMXBean
    Map(
      root -> List(Stat("CountStatistic", "UpTime", "Time since the server started", "MILLISECOND", () => List(runtime.getUptime))),
      jvm -> List(
        Stat("BoundedRangeStatistic", "HeapSize", "Heap memory used", "BYTE", () => memory(heap = true)),
        Stat("BoundedRangeStatistic", "NonHeapSize", "Non-heap memory used", "BYTE", () => memory(heap = false)),
        Stat("RangeStatistic", "ThreadCount", "Live threads", "COUNT",
          () => range("threads", threads.getThreadCount.toLong)),
        Stat("CountStatistic", "LoadedClassCount", "Classes currently loaded", "COUNT", () => List(classes.getLoadedClassCount.toLong)))
    ) ++ ManagementFactory.getGarbageCollectorMXBeans.map(b => gc(b.getName) -> List(
      Stat("TimeStatistic", "CollectionTime", s"Collections of ${b.getName}", "MILLISECOND",
        () => List(math.max(b.getCollectionCount, 0L), 0L, 0L, math.max(b.getCollectionTime, 0L)))))
  }

  private def statTable(stats: List[Stat]): java.util.List[TabularData] = new java.util.ArrayList[TabularData](stats.map { s =>
    val t = new TabularData(s.kind, Arrays.asList("Type", "Name", "Description", "Unit"))
    t.addRow(LocalRuntime.row(s.kind, s.name, s.description, s.unit))
    t
  })

  private def node(objectName: String, children: List[TabularData]): TabularData = {
    val t = new TabularData(null, Arrays.asList("MBean", "Statistics", "Children"))
    t.addRow(LocalRuntime.row(objectName, statTable(stats.getOrElse(objectName, Nil)), new java.util.ArrayList[TabularData](children)))
    t
  }

  def tree: TabularData = {
    val gcs = ManagementFactory.getGarbageCollectorMXBeans.toList.map(b => node(gc(b.getName), Nil))
    val top = node(root, node(jvm, Nil) :: gcs)
    val t = new TabularData(server, s"Statistics of $server", null, top.getDisplayNames)
    top.getRows.foreach(r => t.addRow(r))
    t
  }

  /** The current value of one statistic as the table the console reads, or None when there is no such statistic. */
  def value(objectName: String, statName: String): Option[TabularData] =
    stats.get(objectName).flatMap(_.find(_.name == statName)).map { s =>
      // Every statistic reports the JVM's own start time as its start time, whatever the object
      // name.
      val start = ManagementFactory.getRuntimeMXBean.getStartTime
      val t = new TabularData(s.kind, Arrays.asList("Name", "Unit", "Description", "Start Time", "Last Sample Time"))
      t.addRow(new java.util.ArrayList[Object](List[Object](s.name, s.unit, s.description, java.lang.Long.valueOf(start),
        java.lang.Long.valueOf(System.currentTimeMillis)) ++ s.values().map(v => java.lang.Long.valueOf(v))))
      t
    }
}

/** The presets of the domain home: id -> (name, description, stats), in a properties file. */
object MonitoringPresets {
  case class Preset(id: String, name: String, description: String, stats: List[String])

  private def file = new File(JeusEnvironment.domainConfigDir, "monitoring-presets.properties")

  private def load: Properties = {
    val p = new Properties
    if (file.isFile) { val in = new FileInputStream(file); try p.load(in) finally in.close() }
    p
  }

  def all: List[Preset] = synchronized {
    val p = load
    p.stringPropertyNames.toList.filter(_.endsWith(".name")).map(_.stripSuffix(".name")).sortBy(id => (id.length, id)).map { id =>
      Preset(id, p.getProperty(id + ".name"), p.getProperty(id + ".description", ""),
        p.getProperty(id + ".stats", "").split(" ").filter(_.nonEmpty).toList)
    }
  }

  def get(id: String): Option[Preset] = all.find(_.id == id)

  def save(preset: Preset): Unit = synchronized {
    val p = load
    p.setProperty(preset.id + ".name", preset.name)
    p.setProperty(preset.id + ".description", Option(preset.description).getOrElse(""))
    p.setProperty(preset.id + ".stats", preset.stats.mkString(" "))
    store(p)
  }

  def delete(id: String): Boolean = synchronized {
    val p = load
    val had = p.containsKey(id + ".name")
    List(".name", ".description", ".stats").foreach(s => p.remove(id + s))
    store(p)
    had
  }

  def nextId: String = synchronized((all.flatMap(p => scala.util.Try(p.id.toInt).toOption) :+ 0).max + 1).toString

  private def store(p: Properties): Unit = { val out = new FileOutputStream(file); try p.store(out, "monitoring presets") finally out.close() }
}

class ListStatisticsCommand extends CommandHandler {
  /**
   * Options on the line are ignored; the answer is always the whole tree of this JVM's server.
   */
  def run(line: CommandLine): Result = {
    val r = new Result
    r.addData(JvmStatistics.tree)
    r
  }
}

class ListMonitoringPresetsCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val t = new TabularData(null, Arrays.asList("Id", "Name", "Description"))
    MonitoringPresets.all.foreach(p => t.addRow(p.id, LocalRuntime.row(p.id, p.name, p.description)))
    val r = new Result
    r.addData(t)
    r
  }
}

/** create-monitoring-preset (update = false) / update-monitoring-preset (update = true). */
class SaveMonitoringPresetCommand(update: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = line.option("name").getOrElse(throw new CommandException("The preset needs a name (-name)."))
    val stats = line.option("stats").toList.flatMap(_.split(" ")).filter(_.nonEmpty).distinct
    val known = JvmStatistics.stats
    stats.find { s =>
      val i = s.indexOf('|')
      i < 0 || !known.get(s.substring(0, i)).exists(_.exists(_.name == s.substring(i + 1)))
    } match {
      case Some(unknown) => Result.error(s"There is no statistic [$unknown].")
      case None =>
        val id = if (update) line.option("id").getOrElse(throw new CommandException("No preset was given (-id).")) else MonitoringPresets.nextId
        if (update && MonitoringPresets.get(id).isEmpty) Result.error(s"There is no preset [$id].")
        else {
          MonitoringPresets.save(MonitoringPresets.Preset(id, name, line.option("description").orNull, stats))
          LocalRuntime.result(s"The preset [$id] ($name) was ${if (update) "updated" else "created"} with ${stats.size} statistic(s).")
        }
    }
  }
}

class DeleteMonitoringPresetCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val id = line.option("id").orElse(line.args.headOption).getOrElse(throw new CommandException("No preset was given (-id)."))
    if (MonitoringPresets.delete(id)) LocalRuntime.result(s"The preset [$id] was deleted.")
    else Result.error(s"There is no preset [$id].")
  }
}

class ShowPresetInfoCommand extends CommandHandler {
  override val flags = Set("value")

  def run(line: CommandLine): Result = {
    val id = line.option("id").orElse(line.args.headOption).getOrElse(throw new CommandException("No preset was given (-id)."))
    MonitoringPresets.get(id) match {
      case None => Result.error(s"There is no preset [$id].")
      case Some(p) =>
        val withValue = line.flag("value")
        val stats = new TabularData(null, Arrays.asList("MBean", "Statistic", "Value"))
        val missing = p.stats.flatMap { s =>
          val i = s.indexOf('|')
          val (objectName, stat) = (s.substring(0, i), s.substring(i + 1))
          if (!withValue) { stats.addRow(LocalRuntime.row(objectName, stat)); None }
          else JvmStatistics.value(objectName, stat) match {
            case Some(v) => stats.addRow(LocalRuntime.row(objectName, stat, v)); None
            case None => Some(s)
          }
        }
        if (missing.nonEmpty) Result.error(s"The statistic(s) ${missing.mkString(", ")} of the preset [$id] cannot be read.")
        else {
          val t = new TabularData(null, Arrays.asList("Id", "Name", "Description", "Statistics"))
          t.addRow(id, LocalRuntime.row(p.id, p.name, p.description, stats))
          val r = new Result
          r.addData(t)
          r
        }
    }
  }
}
