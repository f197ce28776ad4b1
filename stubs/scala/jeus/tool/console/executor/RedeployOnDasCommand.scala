// Stands in for the host server's console command `_redeploy-on-das`: redeploys an installed and deployed
// application on its targets (from `pathManuallyInstalled` when that names an archive; a `path` that is not an
// existing file is ignored): its state becomes RUNNING, or DISTRIBUTED with `distonly`; a given `plan` is recorded
// in its deployment options.
package jeus.tool.console.executor

import java.io.File

import jeus.tool.console.model.Result
import jeus.xml.binding.jeusDD.DeploymentOptionsType
import Applications._

class RedeployOnDasCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val d = domain
    val id = line.option("id").getOrElse(throw new CommandException("No application id was given."))
    val app = record(id, d).getOrElse(throw new CommandException(s"The application [$id] is not deployed."))
    line.option("plan").foreach { p =>
      if (!new File(plans, p).isFile) throw new CommandException(s"No deployment plan [$p] is installed.")
      change(root => record(id, root).foreach { a =>
        val options = Option(a.getOptions).getOrElse(new DeploymentOptionsType)
        options.setPlan(p)
        a.setOptions(options)
      })
    }
    (line.option("pathManuallyInstalled") ++ line.option("path")).map(new File(_)).find(_.exists).foreach(install(id, _))
    val servers = targetServers(app, d)
    val distOnly = line.flag("distonly")
    servers.foreach(setState(id, _, if (distOnly) DISTRIBUTED else RUNNING))
    val result = new Result
    result.setMessage(s"The application [$id] was redeployed on ${servers.mkString(", ")}.")
    result
  }
}
