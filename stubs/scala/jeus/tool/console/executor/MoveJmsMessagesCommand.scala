// Stands in for the host server's console command `move-jms-messages` (server|cluster, dest|durable, all|id, target): moves the
// selected messages into another destination of the same server or cluster.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class MoveJmsMessagesCommand extends CommandHandler {
  override val flags = Set("all")

  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val (name, store) = JmsStore.source(line, scope)
    val target = scope.destination(line.option("target").getOrElse(throw new CommandException("Give the destination to move to (target).")))
    if (line.option("dest").contains(target.getName)) throw new CommandException(s"The messages are already in [${target.getName}].")
    val messages = store.synchronized {
      val selected = JmsStore.selected(line, store)
      selected.foreach(m => store.remove(m.id))
      selected
    }
    JmsStore.deliver(scope, target, messages)
    val result = new Result
    result.setMessage(s"${messages.size} message(s) moved from [$name] to [${target.getName}].")
    result
  }
}
