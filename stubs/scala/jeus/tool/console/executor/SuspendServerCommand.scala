// Stands in for the host server's console commands `suspend-server` and `resume-server`: suspends RUNNING servers
// (or resumes SUSPENDED ones) named by -servers and by the members of the clusters named by -clusters.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class SuspendServerCommand(resume: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val servers = ServerControl.selectedServers(line, ServerControl.domain())
    if (resume) ServerControl.apply("Resume", servers, ServerControl.resume)
    else ServerControl.apply("Suspend", servers, ServerControl.suspend)
  }
}
