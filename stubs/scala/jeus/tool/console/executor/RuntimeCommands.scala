// Stands in for the host server's per-server runtime monitoring commands. The stand-in is one JVM: the runtime of
// the server it runs (JeusEnvironment.serverName) is read from that JVM (threads, MBeans, system facts); for any other
// server the commands answer with an error Result saying that its runtime cannot be read. Configured names (web
// connections, JNDI bindings) come from the activated domain.xml.
//   thread-info [-s active|idle|blocked|reconn] -server s [ctx, type]   print-stack-trace <tid>   interrupt-thread <tid>
//   mbeaninfo -server s   system-info <s> | -patch   patch-info   transactioninfo -server s   st / clst -server s
//   ejb-timer-info / cancel-ejb-timer   jndiinfo -server s | <name>
package jeus.tool.console.executor

import java.lang.management.{ManagementFactory, ThreadInfo}
import java.text.SimpleDateFormat
import java.util.{Arrays, Date}
import javax.xml.parsers.DocumentBuilderFactory

import scala.collection.JavaConversions._

import org.w3c.dom.Element

import jeus.server.{JeusEnvironment, ServerStates}
import jeus.tool.console.model.{Result, TabularData}

/** The activated domain.xml, read as a DOM, and the check that a server's runtime is this JVM's. */
object LocalRuntime {
  def domain: Element = {
    val factory = DocumentBuilderFactory.newInstance
    factory.setNamespaceAware(true)
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    factory.newDocumentBuilder.parse(JeusEnvironment.domainXml).getDocumentElement
  }

  def children(e: Element, name: String): List[Element] = if (e == null) Nil else {
    val nodes = e.getChildNodes
    (0 until nodes.getLength).map(nodes.item).collect { case c: Element if c.getLocalName == name => c }.toList
  }

  /** Elements along a path of child names, e.g. path(d, "servers", "server"). */
  def path(e: Element, names: String*): List[Element] = names.foldLeft(List(e))((es, n) => es.flatMap(children(_, n)))

  def text(e: Element, name: String): String = children(e, name).headOption.map(_.getTextContent.trim).orNull

  def servers(d: Element): List[Element] = path(d, "servers", "server")

  def server(d: Element, name: String): Option[Element] = servers(d).find(text(_, "name") == name)

  /** The cluster whose member the server is. */
  def clusterOf(d: Element, name: String): Option[Element] =
    path(d, "clusters", "cluster").find(c => path(c, "servers", "server-name").exists(_.getTextContent.trim == name))

  def serverName(line: CommandLine): String =
    line.option("server").orElse(line.args.headOption).getOrElse(throw new CommandException("No server was given (-server)."))

  /** None when the server is the one of this JVM; else the error to answer. */
  def check(serverName: String): Option[Result] =
    if (ServerStates.isLocal(serverName)) None
    else if (server(domain, serverName).isEmpty) Some(Result.error(s"The server [$serverName] does not exist in the domain."))
    else Some(Result.error(s"The runtime of the server [$serverName] cannot be read: it does not run in this process " +
      s"(state ${ServerStates.get(serverName)}); only [${JeusEnvironment.serverName}] is monitored here."))

  def table(title: String, names: String*): TabularData = new TabularData(title, Arrays.asList(names: _*))

  def row(cells: Any*): java.util.List[Object] = new java.util.ArrayList[Object](cells.map(c => if (c == null) null else c.asInstanceOf[AnyRef]).toList)

  def time(millis: Long): String = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis))

  def result(message: String, tables: TabularData*): Result = {
    val r = new Result
    r.setMessage(message)
    tables.foreach(r.addData)
    r
  }
}

import LocalRuntime._

class ThreadInfoCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = serverName(line)
    check(name).getOrElse {
      val mx = ManagementFactory.getThreadMXBean
      val filter: ThreadInfo => Boolean = line.option("s").map(_.toLowerCase) match {
        case Some("active") => _.getThreadState == Thread.State.RUNNABLE
        case Some("idle") => t => t.getThreadState == Thread.State.WAITING || t.getThreadState == Thread.State.TIMED_WAITING
        case Some("blocked") => _.getThreadState == Thread.State.BLOCKED
        case Some("reconn") => _ => false // the stand-in keeps no reconnecting threads
        case Some(other) => throw new CommandException(s"Unknown thread state [$other]: use active, idle, blocked or reconn.")
        case None => _ => true
      }
      val context: ThreadInfo => Boolean = line.option("ctx") match {
        case Some(ctx) => _.getThreadName.contains(ctx)
        case None => _ => true
      }
      val cpu = mx.isThreadCpuTimeSupported && mx.isThreadCpuTimeEnabled
      val threads = mx.getThreadInfo(mx.getAllThreadIds).toList.filter(t => t != null && filter(t) && context(t)).sortBy(_.getThreadId)
      val t = table(s"Threads of $name", "Thread ID", "Name", "State", "CPU Time (ms)", "Blocked Count", "Waited Count")
      threads.foreach(i => t.addRow(i.getThreadId.toString, row(i.getThreadId.toString, i.getThreadName, i.getThreadState.toString,
        if (cpu) (mx.getThreadCpuTime(i.getThreadId) / 1000000L).toString else "-", i.getBlockedCount.toString, i.getWaitedCount.toString)))
      result(s"${threads.size} thread(s)" + line.option("s").map(s => s" in the state [$s]").getOrElse("") + ".", t)
    }
  }
}

class PrintStackTraceCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val tid = line.args.headOption.getOrElse(throw new CommandException("No thread id was given."))
    line.option("server").flatMap(check).getOrElse {
      val id = try tid.toLong catch { case _: NumberFormatException => throw new CommandException(s"[$tid] is not a thread id.") }
      Option(ManagementFactory.getThreadMXBean.getThreadInfo(id, Int.MaxValue)) match {
        case None => Result.error(s"No thread with the id [$tid] is alive.")
        case Some(info) =>
          val text = new StringBuilder(s""""${info.getThreadName}" Id=${info.getThreadId} ${info.getThreadState}""")
          Option(info.getLockName).foreach(l => text.append(s" on $l"))
          info.getStackTrace.foreach(e => text.append("\n\tat ").append(e))
          result(text.toString)
      }
    }
  }
}

class InterruptThreadCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val tid = line.args.headOption.getOrElse(throw new CommandException("No thread id was given."))
    line.option("server").flatMap(check).getOrElse {
      Thread.getAllStackTraces.keySet.find(_.getId.toString == tid) match {
        case None => Result.error(s"No thread with the id [$tid] is alive.")
        case Some(t) =>
          t.interrupt()
          result(s"The thread [$tid] (${t.getName}) was interrupted.")
      }
    }
  }
}

class MBeanInfoCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = serverName(line)
    check(name).getOrElse {
      val server = ManagementFactory.getPlatformMBeanServer
      val names = server.queryNames(null, null).toList.sortBy(_.toString)
      val t = table(s"MBeans of $name", "Object Name", "Class")
      names.foreach(n => t.addRow(n.toString, row(n.toString, try server.getMBeanInfo(n).getClassName catch { case e: Exception => "-" })))
      result(s"${names.size} MBean(s) are registered.", t)
    }
  }
}

class SystemInfoCommand extends CommandHandler {
  override val flags = Set("patch")

  def run(line: CommandLine): Result =
    if (line.flag("patch")) {
      val t = table("Patches", "Server", "Patches")
      for (s <- servers(domain); n = text(s, "name"))
        t.addRow(n, row(n, if (ServerStates.isLocal(n)) "" else s"[error] the runtime of [$n] cannot be read from this process"))
      result(null, t)
    } else {
      val name = serverName(line)
      check(name).getOrElse {
        val os = ManagementFactory.getOperatingSystemMXBean
        val rt = ManagementFactory.getRuntimeMXBean
        val mem = ManagementFactory.getMemoryMXBean
        val osTable = table("Operating System", "Name", "Value")
        List("Name" -> os.getName, "Version" -> os.getVersion, "Architecture" -> os.getArch,
          "Available Processors" -> os.getAvailableProcessors, "System Load Average" -> os.getSystemLoadAverage)
          .foreach { case (k, v) => osTable.addRow(k, row(k, String.valueOf(v))) }
        val jvmTable = table("JVM", "Name", "Value")
        List("Name" -> rt.getVmName, "Vendor" -> rt.getVmVendor, "Version" -> rt.getVmVersion, "Process" -> rt.getName,
          "Start Time" -> time(rt.getStartTime), "Uptime (ms)" -> rt.getUptime)
          .foreach { case (k, v) => jvmTable.addRow(k, row(k, String.valueOf(v))) }
        val memTable = table("Memory", "Name", "Value")
        val heap = mem.getHeapMemoryUsage
        val nonHeap = mem.getNonHeapMemoryUsage
        (List("Heap Used" -> heap.getUsed, "Heap Committed" -> heap.getCommitted, "Heap Max" -> heap.getMax,
          "Non-Heap Used" -> nonHeap.getUsed, "Non-Heap Committed" -> nonHeap.getCommitted) ++
          ManagementFactory.getGarbageCollectorMXBeans.toList.map(gc => s"GC ${gc.getName} Count" -> gc.getCollectionCount))
          .foreach { case (k, v) => memTable.addRow(k, row(k, String.valueOf(v))) }
        val propTable = table("System Properties", "Name", "Value")
        val props = System.getProperties
        props.stringPropertyNames.toList.sorted.foreach(k => propTable.addRow(k, row(k, props.getProperty(k))))
        result(null, osTable, jvmTable, memTable, propTable)
      }
    }
}

class PatchInfoCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val d = domain
    val nodes = (NodesFile.read().getNode.toList.map(_.getName) ++ servers(d).flatMap(s => Option(text(s, "node-name"))).filter(_.nonEmpty)).distinct
    val r = result(if (nodes.isEmpty) "No node is configured." else null)
    // nothing is installed on the nodes beyond the stand-in itself: each node's table has no rows
    nodes.foreach(n => r.addData(new TabularData(null, s"Patches [$n]", null, Arrays.asList("Patch", "Description"))))
    r
  }
}

class TransactionInfoCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    // For the local server this always answers an empty table, because no transaction manager runs
    // in this process; the real command lists the transactions that are active on the server.
    val name = serverName(line)
    check(name).getOrElse(result("No transaction manager runs in this process: there are no active transactions.",
      table(s"Transactions of $name", "Transaction ID", "State", "Timeout", "Start Time", "Resources")))
  }
}

/** st: the web connections configured for the server; clst: clears their (never collected) request counters. */
class WebStatisticsCommand(clear: Boolean) extends CommandHandler {
  private val kinds = List("http-listener", "tcp-listener", "ajp13-listener", "webtob-connector", "tmax-connector")

  def run(line: CommandLine): Result = {
    val name = serverName(line)
    check(name).getOrElse {
      if (clear) result(s"The request statistics of the web connections of [$name] were cleared.")
      else {
        val d = domain
        val s = server(d, name).orNull
        val ports = path(s, "listeners", "listener").map(l => text(l, "name") -> text(l, "listen-port")).toMap
        val t = table(s"Web connections of $name", "Name", "Type", "Listener", "Port", "Requests", "Active Threads")
        for (kind <- kinds; c <- path(s, "web-engine", "web-connections", kind)) {
          val ref = text(c, "server-listener-ref")
          t.addRow(text(c, "name"), row(text(c, "name"), kind, Option(ref).getOrElse("-"),
            Option(ref).flatMap(ports.get).orElse(Option(text(c, "port"))).getOrElse("-"), "0", "0"))
        }
        result("The stand-in serves no requests through these connections; their request counters stay 0.", t)
      }
    }
  }
}

class EjbTimerInfoCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = serverName(line)
    // For the local server the timer table is always empty, because no EJB module runs here; the
    // real command lists the timers of the EJBs deployed on the server.
    check(name).getOrElse(result("No EJB module is deployed in this process: there are no timers.",
      table(s"EJB timers of $name", "Module", "Bean", "Timer ID", "Next Timeout", "Interval", "Info")))
  }
}

class CancelEjbTimerCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = serverName(line)
    // Every branch returns an error Result, so no timer is ever cancelled here; the real command
    // cancels the named timer, or the timers of the named module.
    check(name).getOrElse(
      line.option("timer").map(t => Result.error(s"No EJB timer [$t] exists on [$name]."))
        .orElse(line.option("module").map(m => Result.error(s"The module [$m] has no EJB timers on [$name]."))).getOrElse(
        Result.error("Give a timer (-timer) or a module (-module).")))
  }
}

/** jndiinfo: the names the configuration binds for the server (its data sources, resources and JMS objects). */
class JndiInfoCommand extends CommandHandler {
  private def bindings(d: Element, name: String): List[(String, String, String)] = {
    val s = server(d, name).orNull
    val cluster = clusterOf(d, name)
    val dsIds = (path(s, "data-sources", "data-source") ++ cluster.toList.flatMap(path(_, "data-sources", "data-source"))).map(_.getTextContent.trim).distinct
    val databases = path(d, "resources", "data-source", "database").map(e => (text(e, "data-source-id"), text(e, "export-name"), "DataSource"))
    val clusterDs = path(d, "resources", "data-source", "cluster-ds").map(e => (text(e, "data-source-id"), text(e, "export-name"), "ClusterDataSource"))
    val ds = (databases ++ clusterDs).filter(x => dsIds.contains(x._1)).map { case (id, export, kind) => (export, kind, id) }
    def refs(kind: String, container: String, ref: String, defs: List[Element], label: String) = {
      val ids = (path(s, container, ref) ++ cluster.toList.flatMap(path(_, container, ref))).map(_.getTextContent.trim)
      defs.filter(e => ids.contains(text(e, "export-name")) || ids.contains(text(e, "resource-id")))
        .map(e => (text(e, "export-name"), label, Option(text(e, "resource-id")).getOrElse(text(e, "export-name"))))
    }
    val custom = refs("custom", "custom-resource-refs", "custom-resource-ref", path(d, "resources", "custom-resource"), "CustomResource")
    val external = refs("external", "external-resource-refs", "external-resource-ref", path(d, "resources", "external-resource"), "ExternalResource")
    val mail = path(d, "resources", "mail-source", "mail-entry").map(e => (text(e, "export-name"), "MailSource", text(e, "mail-id")))
    val url = path(d, "resources", "url-source", "url-entry").map(e => (text(e, "export-name"), "URLSource", text(e, "url-id")))
    val jms = (List(s) ++ cluster.toList).flatMap(c => path(c, "jms-resource", "destination") ++ path(c, "jms-resource", "connection-factory"))
      .map(e => (text(e, "export-name"), e.getLocalName, text(e, "name")))
    (ds ++ custom ++ external ++ mail ++ url ++ jms).filter(_._1 != null).distinct.sortBy(_._1)
  }

  def run(line: CommandLine): Result = {
    val name = serverName(line)
    check(name).getOrElse {
      val all = bindings(domain, name)
      line.args.headOption match {
        case None =>
          val t = table(s"JNDI names bound on $name", "Name", "Kind", "Source")
          all.foreach { case (n, kind, id) => t.addRow(n, row(n, kind, Option(id).getOrElse("-"))) }
          result(s"${all.size} name(s) are bound by the configuration.", t)
        case Some(bound) =>
          all.find(_._1 == bound) match {
            case None => Result.error(s"The name [$bound] is not bound on [$name].")
            case Some((n, kind, id)) =>
              val t = table(n, "Name", "Value")
              List("Name" -> n, "Kind" -> kind, "Source" -> Option(id).getOrElse("-")).foreach { case (k, v) => t.addRow(k, row(k, v)) }
              result(null, t)
          }
      }
    }
  }
}
