// Stands in for the host server's console command `ban-jms-client` (server, name): disconnects a JMS client. No client is
// ever connected to the stand-in, so every name is unknown.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class BanJmsClientCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    Result.error(s"No such JMS client [${line.option("name").getOrElse("")}] on ${scope.kind} [${scope.target}].")
  }
}
