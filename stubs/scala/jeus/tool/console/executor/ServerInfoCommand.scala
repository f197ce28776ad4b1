// Stands in for the host server's console command `serverinfo` [-g | -n | -c]: one row per configured server
// (name, with "(*)" for the admin server; state; node; pid; cluster; start time; need-to-restart), in one table,
// or one table per server group (-g), node (-n) or cluster (-c) titled with its name.
package jeus.tool.console.executor

import java.lang.management.ManagementFactory
import java.text.SimpleDateFormat
import java.util.Date

import scala.collection.JavaConversions._

import jeus.server.ServerStates
import jeus.server.service.internal.{ConfigurationFiles, ConfigurationType}
import jeus.tool.console.model.{Result, TabularData}
import jeus.xml.binding.jeusDD.{DomainType, ServerType}

/**
 * Each run rereads the domain configuration and emits one table per distinct grouping key, in the
 * order servers first show it; with no flag every key is None, giving one untitled table.
 */
class ServerInfoCommand extends CommandHandler {
  override val flags = Set("g", "n", "c")

  private val NONE = "-"
  private val displayNames = List("Server", "Status", "Node", "PID", "Cluster", "Started", "Need to Restart")

  def run(line: CommandLine): Result = {
    val domainType = new ConfigurationType(ConfigurationType.ROOT_TYPE.domain)
    val domain = ConfigurationFiles.read(domainType).getOrElse(
      throw new CommandException(s"No domain configuration at ${ConfigurationFiles.file(domainType)}")).asInstanceOf[DomainType]

    val servers: List[ServerType] = Option(domain.getServers).map(_.getServer.toList).getOrElse(Nil)
    val clusterOf: Map[String, String] = (for {
      clusters <- Option(domain.getClusters).toList
      cluster <- clusters.getCluster.toList
      members <- Option(cluster.getServers).toList
      member <- members.getServerName.toList
    } yield member -> cluster.getName).toMap

    def text(s: String) = Option(s).map(_.trim).filter(_.nonEmpty)

    val groupOf: ServerType => Option[String] =
      if (line.flag("g")) s => text(s.getGroup)
      else if (line.flag("n")) s => text(s.getNodeName)
      else if (line.flag("c")) s => clusterOf.get(s.getName)
      else _ => None

    val result = new Result
    val groups = servers.groupBy(groupOf)
    for (group <- servers.map(groupOf).distinct) {
      val table = new TabularData(group.orNull, displayNames)
      groups(group).foreach(s => table.addRow(s.getName, row(s, domain.getAdminServerName, clusterOf)))
      result.addData(table)
    }
    result
  }

  private def row(server: ServerType, adminServer: String, clusterOf: Map[String, String]): java.util.List[Object] = {
    val name = server.getName
    val local = ServerStates.isLocal(name)
    val runtime = ManagementFactory.getRuntimeMXBean
    // Need to Restart is always the fixed text false in this stub.
    new java.util.ArrayList[Object](List[Object](
      if (name == adminServer) name + "(*)" else name,
      ServerStates.get(name),
      Option(server.getNodeName).filter(_.trim.nonEmpty).getOrElse(NONE),
      ServerStates.pid(name).getOrElse(NONE),
      clusterOf.getOrElse(name, NONE),
      if (local) new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(runtime.getStartTime)) else NONE,
      "false"))
  }
}
