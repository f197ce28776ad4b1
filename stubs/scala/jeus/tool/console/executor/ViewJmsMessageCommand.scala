// Stands in for the host server's console command `view-jms-message` (server|cluster, dest|durable, id): the headers and body of
// one message as keyed rows, plus its properties (name, type, value). Bodies other than text are shown as a
// summary, and the footer says they cannot be edited.
package jeus.tool.console.executor

import jeus.tool.console.model.{Result, TabularData}

class ViewJmsMessageCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val (_, store) = JmsStore.source(line, scope)
    val id = line.option("id").getOrElse(throw new CommandException("Give a message id (id)."))
    val m = store.synchronized(store.getOrElse(id, throw new CommandException(s"No such message [$id].")))
    val text = m.kind == "Text"
    val body: Object = if (m.body == null) "" else if (text) m.body.text else m.body.toString
    val header = new TabularData(m.id, null, if (text) null else s"The body of a ${m.kind} message cannot be edited.",
      java.util.Arrays.asList("Name", "Value"))
    def row(key: String, value: Object) = header.addRow(key, java.util.Arrays.asList[Object](key, value))
    row("message-id", m.id)
    row("destination", m.destination)
    row("delivery-mode", Integer.valueOf(m.deliveryMode))
    row("type", m.kind)
    row("correlation-id", m.correlationId)
    row("creation-time", JmsStore.format(m.timestamp))
    row("expiration-time", JmsStore.format(m.expiration))
    row("time-to-live", java.lang.Long.valueOf(if (m.expiration > 0) m.expiration - m.timestamp else 0L))
    row("priority", Integer.valueOf(m.priority))
    row("redelivered", java.lang.Boolean.valueOf(m.redelivered))
    row("delivery-time", JmsStore.format(m.timestamp))
    row("reply-to", m.replyTo)
    row("redelivery-limit", Integer.valueOf(m.redeliveryLimit))
    row("message-body", body)
    val properties = new TabularData(null, java.util.Arrays.asList("Name", "Type", "Value"))
    m.properties.foreach { case (n, t, v) => properties.addRow(java.util.Arrays.asList[Object](n, t, v)) }
    val result = new Result
    result.addData(header)
    result.addData(properties)
    result
  }
}
