// Stands in for the host server's console command `export-jms-messages` (server|cluster, dest|durable, all|id, path): writes the
// selected messages to path as a jms-message-export document (the form import-jms-messages reads).
package jeus.tool.console.executor

import jeus.tool.console.model.Result

class ExportJmsMessagesCommand extends CommandHandler {
  override val flags = Set("all")

  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val (name, store) = JmsStore.source(line, scope)
    val path = line.option("path").getOrElse(throw new CommandException("Give the file to write (path)."))
    val messages = store.synchronized(JmsStore.selected(line, store))
    scala.xml.XML.save(path, JmsStore.toXML(messages), "UTF-8", xmlDecl = true)
    val result = new Result
    result.setMessage(s"${messages.size} message(s) of [$name] exported to [$path].")
    result
  }
}
