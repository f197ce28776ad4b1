// Stands in for the host server's domain administration as the server and cluster control commands use it:
// which servers and clusters the domain configuration holds, and the state changes of starting, stopping,
// suspending and resuming a server. The stand-in reaches no other machine: a server other than this JVM's own
// only changes its state in jeus.server.ServerStates.
package jeus.tool.console.executor

import scala.collection.JavaConversions._

import jeus.server.ServerStates
import jeus.server.ServerStates.{RUNNING, SHUTDOWN, STANDBY, SUSPENDED}
import jeus.server.service.internal.{ConfigurationFiles, ConfigurationType}
import jeus.tool.console.model.{Result, TabularData}
import jeus.xml.binding.jeusDD.DomainType

object ServerControl {
  def domain(): DomainType = {
    val domainType = new ConfigurationType(ConfigurationType.ROOT_TYPE.domain)
    ConfigurationFiles.read(domainType).getOrElse(
      throw new CommandException(s"No domain configuration at ${ConfigurationFiles.file(domainType)}")).asInstanceOf[DomainType]
  }

  def serverNames(domain: DomainType): List[String] =
    Option(domain.getServers).map(_.getServer.toList.map(_.getName)).getOrElse(Nil)

  /** Cluster name -> its member servers, in configuration order. */
  def clusters(domain: DomainType): List[(String, List[String])] = for {
    clusters <- Option(domain.getClusters).toList
    cluster <- clusters.getCluster.toList
  } yield cluster.getName -> Option(cluster.getServers).map(_.getServerName.toList).getOrElse(Nil)

  def list(value: Option[String]): List[String] =
    value.toList.flatMap(_.split(",")).map(_.trim).filter(_.nonEmpty).distinct

  /** The servers named by option `servers` and by the members of the clusters of option `key`; unknown names fail. */
  def selectedServers(line: CommandLine, domain: DomainType, clusterKey: String = "clusters"): List[String] = {
    val known = serverNames(domain)
    val clusterMap = clusters(domain).toMap
    val servers = list(line.option("servers")) ++ line.args.flatMap(a => list(Some(a)))
    val unknownServers = servers.filterNot(known.contains)
    if (unknownServers.nonEmpty) throw new CommandException(s"No such server in the domain: ${unknownServers.mkString(", ")}")
    val clusterNames = list(line.option(clusterKey))
    val unknownClusters = clusterNames.filterNot(clusterMap.contains)
    if (unknownClusters.nonEmpty) throw new CommandException(s"No such cluster in the domain: ${unknownClusters.mkString(", ")}")
    val selected = (servers ++ clusterNames.flatMap(clusterMap)).distinct
    if (selected.isEmpty) throw new CommandException("Name the servers (-servers) or clusters to act on.")
    selected
  }

  /** One state change; Left is why it does not apply to the server's current state. */
  type Action = String => Either[String, String]

  def start(standby: Boolean): Action = server => ServerStates.get(server) match {
    case SHUTDOWN =>
      val state = if (standby) STANDBY else RUNNING
      ServerStates.set(server, state); Right(state)
    case STANDBY if !standby => ServerStates.set(server, RUNNING); Right(RUNNING)
    case state => Left(s"already $state")
  }

  val stop: Action = server =>
    if (ServerStates.isLocal(server)) Left("runs this console and is not stopped from it")
    else ServerStates.get(server) match {
      case SHUTDOWN => Left("already SHUTDOWN")
      case _ => ServerStates.set(server, SHUTDOWN); Right(SHUTDOWN)
    }

  val suspend: Action = server => ServerStates.get(server) match {
    case RUNNING => ServerStates.set(server, SUSPENDED); Right(SUSPENDED)
    case state => Left(s"is $state, not RUNNING")
  }

  val resume: Action = server => ServerStates.get(server) match {
    case SUSPENDED => ServerStates.set(server, RUNNING); Right(RUNNING)
    case state => Left(s"is $state, not SUSPENDED")
  }

  /**
   * Applies `action` to each server (in order; with `sequential` stopping at the first failure) and answers
   * one summary row (server, outcome) per server; the answer is an error when a server failed.
   */
  def apply(verb: String, servers: List[String], action: Action, sequential: Boolean = false): Result = {
    val table = new TabularData(null, List("Server", "Result"))
    var failed = List[String]()
    for (server <- servers if !(sequential && failed.nonEmpty)) action(server) match {
      case Right(state) => table.addRow(new java.util.ArrayList[Object](List[Object](server, state)))
      case Left(why) =>
        failed ::= server
        table.addRow(new java.util.ArrayList[Object](List[Object](server, why)))
    }
    val result = new Result
    result.addData(table)
    if (failed.isEmpty) result.setMessage(s"$verb ${servers.mkString(", ")}: done.")
    else {
      result.setMessage(s"$verb failed for ${failed.reverse.mkString(", ")}.")
      result.setError(true)
    }
    result
  }
}
