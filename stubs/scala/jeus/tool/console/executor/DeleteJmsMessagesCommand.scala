// Stands in for the host server's console command `delete-jms-messages` (server|cluster, dest|durable, all|id): removes the
// selected messages from the in-memory store; an unknown id deletes nothing and is an error.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class DeleteJmsMessagesCommand extends CommandHandler {
  override val flags = Set("all")

  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val (name, store) = JmsStore.source(line, scope)
    val messages = store.synchronized {
      val selected = JmsStore.selected(line, store)
      selected.foreach(m => store.remove(m.id))
      selected
    }
    val result = new Result
    result.setMessage(s"${messages.size} message(s) deleted from [$name].")
    result
  }
}
