// Stands in for the host server's console command `import-jms-messages` (server|cluster, dest, path, overwrite): reads a
// jms-message-export file into the destination's store (a topic's durable subscriptions get copies); a message
// whose id is already there is skipped, or replaced with overwrite.
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class ImportJmsMessagesCommand extends CommandHandler {
  override val flags = Set("overwrite")

  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val dest = scope.destination(line.option("dest").getOrElse(throw new CommandException("Give a destination (dest).")))
    val file = new java.io.File(line.option("path").getOrElse(throw new CommandException("Give the file to read (path).")))
    if (!file.isFile) throw new CommandException(s"No such file [$file].")
    val store = JmsStore.destinationStore(scope, dest.getName)
    val messages = JmsStore.fromXML(file, id => store.synchronized(store.get(id)))
    val (taken, skipped) = messages.partition(m => line.flag("overwrite") || store.synchronized(!store.contains(m.id)))
    JmsStore.deliver(scope, dest, taken)
    val result = new Result
    result.setMessage(s"${taken.size} message(s) imported into [${dest.getName}]" +
      (if (skipped.isEmpty) "." else s"; ${skipped.size} skipped (already there): ${skipped.map(_.id).mkString(", ")}."))
    result
  }
}
