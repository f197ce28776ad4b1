// Stands in for the host server's console commands `stop-server` and `stopserver`: stops the servers named by
// -servers (comma list); -to (timeout, seconds, a number), -force and -graceful are accepted. A stopped server
// is SHUTDOWN in its recorded state; this JVM's own server (the admin server running the console) is not stopped.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class StopServerCommand extends CommandHandler {
  override val flags = Set("force", "graceful")

  def run(line: CommandLine): Result = {
    line.option("to").foreach { to =>
      if (!to.trim.matches("\\d+")) throw new CommandException(s"The timeout must be a number of seconds: $to")
    }
    val servers = ServerControl.selectedServers(line, ServerControl.domain())
    ServerControl.apply("Stop", servers, ServerControl.stop)
  }
}
