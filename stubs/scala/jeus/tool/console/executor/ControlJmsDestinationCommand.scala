// Stands in for the host server's console command `control-jms-destination` (server|cluster, dest, produce|consume,
// suspend|resume): sets the suspension flag of producing or consuming on a configured destination.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class ControlJmsDestinationCommand extends CommandHandler {
  override val flags = Set("produce", "consume", "suspend", "resume")

  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val dest = scope.destination(line.option("dest").getOrElse(throw new CommandException("Give a destination (dest)."))).getName
    val whats = List("produce", "consume").filter(line.flag)
    if (whats.isEmpty) throw new CommandException("Give produce or consume.")
    val suspend = if (line.flag("suspend")) true else if (line.flag("resume")) false
      else throw new CommandException("Give suspend or resume.")
    whats.foreach(JmsStore.setSuspended(scope, dest, _, suspend))
    val result = new Result
    result.setMessage(s"${if (suspend) "Suspended" else "Resumed"} ${whats.mkString(" and ")} on destination [$dest].")
    result
  }
}
