// Stands in for the host server's console command `commit-jms-pending-transaction` (server, id): commits an in-doubt JMS
// transaction. There are none in the stand-in, so every id is unknown.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class CommitJmsPendingTransactionCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    Result.error(s"No such pending transaction [${line.option("id").getOrElse("")}] on ${scope.kind} [${scope.target}].")
  }
}
