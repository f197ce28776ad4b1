// Stands in for the host server's console command `undeploy-application`: removes the deployment records of the
// given applications from the domain configuration; their archives stay installed in the application repository.
package jeus.tool.console.executor

import jeus.tool.console.model.Result
import Applications._

class UndeployApplicationCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val appIds = ids(line)
    if (appIds.isEmpty) throw new CommandException("No application was selected.")
    val d = domain
    appIds.foreach(id => if (record(id, d).isEmpty) throw new CommandException(s"The application [$id] is not deployed."))
    change(root => removeWhere(root.getDeployedApplications.getDeployedApplication)(a => appIds.contains(a.getId)))
    appIds.foreach(clearState)
    val result = new Result
    result.setMessage(s"The application [${appIds.mkString(", ")}] was undeployed.")
    result
  }
}
