// Stands in for the host server's console command `uninstall-application`: removes the given applications from
// the domain configuration's deployed applications and their archives from the application repository.
package jeus.tool.console.executor

import jeus.tool.console.model.Result
import Applications._

class UninstallApplicationCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val appIds = ids(line)
    if (appIds.isEmpty) throw new CommandException("No application was selected.")
    val d = domain
    appIds.foreach(id => if (record(id, d).isEmpty && installedApp(id).isEmpty) throw new CommandException(s"The application [$id] is not installed."))
    if (appIds.exists(record(_, d).isDefined))
      change(root => removeWhere(root.getDeployedApplications.getDeployedApplication)(a => appIds.contains(a.getId)))
    appIds.foreach(uninstall)
    val result = new Result
    result.setMessage(s"The application [${appIds.mkString(", ")}] was uninstalled.")
    result
  }
}
