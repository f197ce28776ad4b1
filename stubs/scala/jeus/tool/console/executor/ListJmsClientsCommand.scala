// Stands in for the host server's console command `list-jms-clients` (server): the JMS clients connected to the server. The
// stand-in accepts no JMS connections, so the table is empty.
package jeus.tool.console.executor

import jeus.tool.console.model.{Result, TabularData}

class ListJmsClientsCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val result = new Result
    result.setMessage(s"No JMS clients are connected to ${scope.kind} [${scope.target}].")
    result.addData(new TabularData(null, java.util.Arrays.asList("Client", "Client Id", "Address", "Connections", "Sessions")))
    result
  }
}
