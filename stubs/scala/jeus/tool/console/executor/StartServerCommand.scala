// Stands in for the host server's console commands `start-server` and `startserver`: starts the servers named by
// -servers (comma list); -standby leaves them in STANDBY, -seq starts them one after another and stops at the first
// failure; -force is accepted. The stand-in launches no process: a started server is RUNNING in its recorded state.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class StartServerCommand extends CommandHandler {
  override val flags = Set("force", "standby", "seq")

  def run(line: CommandLine): Result = {
    val servers = ServerControl.selectedServers(line, ServerControl.domain())
    ServerControl.apply("Start", servers, ServerControl.start(line.flag("standby")), line.flag("seq"))
  }
}
