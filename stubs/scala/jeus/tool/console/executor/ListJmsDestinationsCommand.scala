// Stands in for the host server's console command `list-jms-destinations` (server|cluster, optional n): the destinations configured
// for the server or cluster with their message counts and suspension states, or the details of one (n).
package jeus.tool.console.executor

import jeus.tool.console.model.{Result, TabularData}

class ListJmsDestinationsCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    def state(dest: String, what: String) = if (JmsStore.isSuspended(scope, dest, what)) "SUSPENDED" else "RUNNING"
    val result = new Result
    line.option("n") match {
      case None =>
        val table = new TabularData(null, java.util.Arrays.asList("Name", "Type", "Export Name", "Messages", "Produce", "Consume"))
        scope.destinations.foreach { d =>
          table.addRow(java.util.Arrays.asList[Object](d.getName, Option(d.getType).map(_.value).getOrElse("-"),
            Option(d.getExportName).getOrElse("-"), Integer.valueOf(JmsStore.destinationStore(scope, d.getName).size),
            state(d.getName, "produce"), state(d.getName, "consume")))
        }
        result.setMessage(s"${scope.destinations.size} destination(s) on ${scope.kind} [${scope.target}].")
        result.addData(table)
      case Some(name) =>
        val d = scope.destination(name)
        val table = new TabularData(name, java.util.Arrays.asList("Name", "Value"))
        def row(key: String, value: Any) = table.addRow(key, java.util.Arrays.asList[Object](key, String.valueOf(value)))
        row("Name", d.getName)
        row("Type", Option(d.getType).map(_.value).getOrElse("-"))
        row("Export Name", Option(d.getExportName).getOrElse("-"))
        row("Message Sort", Option(d.getMessageSort).getOrElse("-"))
        row("Messages", JmsStore.destinationStore(scope, name).size)
        row("Durable Subscriptions", scope.subscribers.count(_.getDestinationName == name))
        row("Produce", state(name, "produce"))
        row("Consume", state(name, "consume"))
        result.addData(table)
    }
    result
  }
}
