// Stands in for the host server's console executor (the implementation behind ConsoleExecutorMBean): parses
// the command line and hands it to the handler registered for the command word. Every outcome, including an
// unknown command or a failing handler, comes back as a Result.
package jeus.tool.console.executor

import java.util.{Locale, Properties}

import jeus.tool.console.model.Result
import jeus.util.logging.JeusLogger

/** One console command. */
trait CommandHandler {
  /** Options that take no value. */
  def flags: Set[String] = Set()

  def run(line: CommandLine): Result
}

class ConsoleExecutor extends ConsoleExecutorMBean {
  private val logger = JeusLogger.getLogger(getClass)

  private val handlers: Map[String, CommandHandler] = Map(
    "serverinfo" -> new ServerInfoCommand
  )

  def runCommand(command: String, properties: Properties, locale: Locale): Object =
    try {
      val line = CommandLine.parse(command, properties, locale, name => handlers.get(name).map(_.flags).getOrElse(Set()))
      handlers.get(line.name) match {
        case Some(handler) => handler.run(line)
        case None => Result.error(s"Unknown command [${line.name}]. Supported commands: ${handlers.keys.toList.sorted.mkString(", ")}")
      }
    } catch {
      case e: Exception =>
        logger.log(java.util.logging.Level.CONFIG, s"fail to run [$command]", e)
        Result.error(Option(e.getMessage).getOrElse(e.toString))
    }
}
