// Stands in for the host server's console commands `start-cluster` and `stop-cluster`: starts (-standby, -seq,
// -force) or stops (-to, -force, -graceful) every member server of the cluster named by -cluster (or the argument).
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class ClusterControlCommand(start: Boolean) extends CommandHandler {
  override val flags = Set("force", "standby", "seq", "graceful")

  def run(line: CommandLine): Result = {
    val domain = ServerControl.domain()
    val name = line.option("cluster").orElse(line.args.headOption)
      .getOrElse(throw new CommandException("Name the cluster (-cluster)."))
    val members = ServerControl.clusters(domain).toMap
      .getOrElse(name, throw new CommandException(s"No such cluster in the domain: $name"))
    if (members.isEmpty) throw new CommandException(s"The cluster $name has no servers.")
    if (start) ServerControl.apply(s"Start cluster $name:", members, ServerControl.start(line.flag("standby")), line.flag("seq"))
    else ServerControl.apply(s"Stop cluster $name:", members, ServerControl.stop)
  }
}
