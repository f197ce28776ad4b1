// Stands in for the host server's console commands `add-application-target` and `remove-application-target`:
// edits the targets (servers, clusters, virtual host) of a deployed application in the domain configuration; an
// added server takes the application's current state.
package jeus.tool.console.executor

import scala.collection.JavaConversions._

import jeus.tool.console.model.Result
import jeus.xml.binding.jeusDD.{DeploymentTargetsType, ServerTargetType, VirtualHostTargetType}
import Applications._

/** `add` = true: `add-application-target`; false: `remove-application-target`. */
class ApplicationTargetCommand(add: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val d = domain
    val id = line.option("id").getOrElse(throw new CommandException("No application id was given."))
    val app = record(id, d).getOrElse(throw new CommandException(s"The application [$id] is not deployed."))
    val servers = list(line, "servers")
    val clusters = list(line, "clusters")
    if (servers.isEmpty && clusters.isEmpty) throw new CommandException("No target was given.")
    checkTargets(servers, clusters, d)
    val before = targetServers(app, d)
    val current = overallState(id, before)
    if (!add) {
      val has = Option(app.getTargets).map(t => (t.getServer.map(_.getName).toList, t.getCluster.map(_.getName).toList)).getOrElse((Nil, Nil))
      val missing = servers.filterNot(has._1.contains) ++ clusters.filterNot(has._2.contains)
      if (missing.nonEmpty) throw new CommandException(s"[${missing.mkString(", ")}] is not a target of the application [$id].")
    }
    change { root =>
      val a = record(id, root).get
      if (a.getTargets == null) a.setTargets(new DeploymentTargetsType)
      val t = a.getTargets
      def target(name: String) = {
        val s = new ServerTargetType
        s.setName(name)
        line.option("virtualHost").foreach { v => val h = new VirtualHostTargetType; h.setName(v); s.setVirtualHost(h) }
        s
      }
      if (add) {
        servers.filterNot(s => t.getServer.exists(_.getName == s)).foreach(s => t.getServer.add(target(s)))
        clusters.filterNot(c => t.getCluster.exists(_.getName == c)).foreach(c => t.getCluster.add(target(c)))
      } else {
        removeWhere(t.getServer)(s => servers.contains(s.getName))
        removeWhere(t.getCluster)(c => clusters.contains(c.getName))
      }
    }
    val after = targetServers(record(id).get, domain)
    after.filterNot(before.contains).foreach(setState(id, _, current))
    before.filterNot(after.contains).foreach(s => setState(id, s, INSTALLED))
    val result = new Result
    result.setMessage(s"The targets of the application [$id] are now: ${targetText(record(id).get)}.")
    result
  }
}
