// Stands in for the host server's console command `list-jms-durable-subscriptions` (server|cluster): the durable subscribers
// configured for the server or cluster with the number of messages held for each.
package jeus.tool.console.executor

import jeus.tool.console.model.{Result, TabularData}

class ListJmsDurableSubscriptionsCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val table = new TabularData(null, java.util.Arrays.asList("Subscription", "Client Id", "Destination", "Messages"))
    scope.subscribers.foreach { s =>
      table.addRow(java.util.Arrays.asList[Object](s.getName, s.getClientId, s.getDestinationName,
        Integer.valueOf(JmsStore.durableStore(scope, s.getClientId + "_" + s.getName).size)))
    }
    val result = new Result
    result.setMessage(s"${scope.subscribers.size} durable subscription(s) on ${scope.kind} [${scope.target}].")
    result.addData(table)
    result
  }
}
