// Stands in for the host server's console command `list-jms-pending-transactions` (server): one table per in-doubt JMS
// transaction. The stand-in runs no transactions, so there are none.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class ListJmsPendingTransactionsCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val result = new Result
    result.setMessage(s"No pending JMS transactions on ${scope.kind} [${scope.target}].")
    result
  }
}
