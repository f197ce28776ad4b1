/*
 * Unchecked exception carrying a command's failure message and underlying cause.
 */
package jeus.tool.webadmin

class CommandException(message: String, cause: Throwable) extends RuntimeException(message, cause)
