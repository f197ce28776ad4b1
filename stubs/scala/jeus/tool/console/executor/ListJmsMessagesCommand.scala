// Stands in for the host server's console command `list-jms-messages` (server|cluster, dest|durable, offset, size, s, id, type,
// from, to): one page of the messages held in the in-memory store of a destination or durable subscription.
// The selector (s) takes conditions `<field> <op> <value>` joined by AND, on JMSMessageID, JMSType, JMSPriority,
// JMSDeliveryMode, JMSCorrelationID or a message property; from/to bound the timestamp (yyyy-MM-dd HH:mm:ss).
package jeus.tool.console.executor

import jeus.tool.console.model.{Result, TabularData}

class ListJmsMessagesCommand extends CommandHandler {
  private val Condition = """(?i)\s*([\w.]+)\s*(=|<>|>=|<=|>|<)\s*('([^']*)'|-?[\d.]+)\s*""".r

  def run(line: CommandLine): Result = {
    val scope = JmsStore.scope(line)
    val (name, store) = JmsStore.source(line, scope)
    def number(key: String, default: Int) = line.option(key).map(v =>
      try v.trim.toInt catch { case _: NumberFormatException => throw new CommandException(s"[$v] is not a number ($key).") }).getOrElse(default)
    val offset = math.max(number("offset", 1), 1)
    val size = math.max(number("size", 20), 1)
    def time(key: String) = line.option(key).map(v => JmsStore.parseTime(v).getOrElse(
      throw new CommandException(s"[$v] is not a time (yyyy-MM-dd HH:mm:ss).")))
    val from = time("from")
    val to = time("to")
    // Unlike a JMS message selector, which also allows OR, NOT, LIKE, IN, BETWEEN and IS NULL,
    // this splits only at AND and refuses any part that is not a field, an operator and a number
    // or quoted literal.
    val conditions = line.option("s").toList.flatMap(_.split("(?i)\\s+AND\\s+").toList).map {
      case Condition(field, op, literal, quoted) => (field, op, Option(quoted).getOrElse(literal))
      case other => throw new CommandException(s"Unsupported selector condition [${other.trim}].")
    }
    val matching = store.synchronized(store.values.toList).filter { m =>
      line.option("id").forall(id => m.id.contains(id.trim)) &&
        line.option("type").forall(_.trim.equalsIgnoreCase(m.kind)) &&
        from.forall(m.timestamp >= _) && to.forall(m.timestamp <= _) &&
        conditions.forall { case (field, op, value) => matches(m, field, op, value) }
    }
    val page = matching.slice(offset - 1, offset - 1 + size)
    val table = new TabularData(null,
      if (page.isEmpty) "No messages." else s"${offset}-${offset + page.size - 1} of ${matching.size}", null,
      java.util.Arrays.asList("Message Id", "Type", "Priority", "Delivery Mode", "Timestamp", "Correlation Id"))
    page.foreach { m =>
      table.addRow(java.util.Arrays.asList[Object](m.id, m.kind, Integer.valueOf(m.priority),
        if (m.deliveryMode == 1) "NON_PERSISTENT" else "PERSISTENT", JmsStore.format(m.timestamp),
        Option(m.correlationId).getOrElse("-")))
    }
    val result = new Result
    result.setMessage(s"${matching.size} message(s) in [$name].")
    result.addData(table)
    result
  }

  private def matches(m: JmsMessage, field: String, op: String, value: String): Boolean = {
    val actual: Option[String] = field match {
      case "JMSMessageID" => Some(m.id)
      case "JMSType" => Some(m.kind)
      case "JMSPriority" => Some(m.priority.toString)
      case "JMSDeliveryMode" => Some(if (m.deliveryMode == 1) "NON_PERSISTENT" else "PERSISTENT")
      case "JMSCorrelationID" => Option(m.correlationId)
      case property => m.properties.find(_._1 == property).map(_._3)
    }
    actual.exists { a =>
      // JMS selectors compare strings only with = or <>, but here, when either side is not a
      // number, every operator orders them by String.compareTo.
      val c = try a.toDouble.compare(value.toDouble) catch { case _: NumberFormatException => a.compareTo(value) }
      op match {
        case "=" => c == 0
        case "<>" => c != 0
        case ">" => c > 0
        case "<" => c < 0
        case ">=" => c >= 0
        case _ => c <= 0
      }
    }
  }
}
