// Stands in for the host server's classes jeus.tool.console.executor.ConsoleException and CommandException.
package jeus.tool.console.executor

/** A failure of the console. */
class ConsoleException(message: String, cause: Throwable) extends Exception(message, cause) {
  def this(message: String) = this(message, null)
}

/** A failure of one command. */
class CommandException(message: String, cause: Throwable) extends ConsoleException(message, cause) {
  def this(message: String) = this(message, null)
}
