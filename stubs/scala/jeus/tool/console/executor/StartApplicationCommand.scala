// Stands in for the host server's console commands `start-application` and `stop-application`: the state of each
// given application (comma list) on each of its target servers, in memory.
package jeus.tool.console.executor

import jeus.tool.console.model.Result
import Applications._

/** `start` = true: `start-application`; false: `stop-application`. */
class StartApplicationCommand(start: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val d = domain
    val appIds = ids(line)
    if (appIds.isEmpty) throw new CommandException("No application was selected.")
    val targets = appIds.map { id =>
      val app = record(id, d).getOrElse(throw new CommandException(s"The application [$id] is not deployed."))
      id -> targetServers(app, d)
    }
    for ((id, servers) <- targets) servers.foreach(setState(id, _, if (start) RUNNING else STOPPED))
    val result = new Result
    result.setMessage(targets.map { case (id, servers) =>
      s"The application [$id] was ${if (start) "started" else "stopped"} on ${servers.mkString(", ")}."
    }.mkString(" "))
    result
  }
}
