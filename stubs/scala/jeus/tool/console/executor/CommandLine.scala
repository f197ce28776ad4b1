// Stands in for the host server's console command-line parser: the command word, its options (inline
// "-name value" or "-flag", merged with the Properties sent along) and its positional arguments.
package jeus.tool.console.executor

import java.util.{Locale, Properties}

import scala.collection.JavaConversions._
import scala.collection.mutable

case class CommandLine(name: String, options: Map[String, String], args: List[String],
                       clientAddress: String, clientUser: String, locale: Locale) {
  def option(key: String): Option[String] = options.get(key).filter(_.trim.nonEmpty)

  def flag(key: String): Boolean = options.get(key).exists(v => v.trim.isEmpty || v.trim.equalsIgnoreCase("true"))
}

object CommandLine {
  private val ClientAddress = "_localClientAddress"
  private val ClientUser = "_localUserName"

  /** Splits on blanks, keeping "double" or 'single' quoted parts together. */
  def tokenize(line: String): List[String] = {
    val tokens = mutable.ListBuffer[String]()
    val current = new StringBuilder
    var quote: Option[Char] = None
    var inToken = false
    for (c <- line) quote match {
      case Some(q) if c == q => quote = None
      case Some(_) => current += c
      case None if c == '"' || c == '\'' => quote = Some(c); inToken = true
      case None if c.isWhitespace =>
        if (inToken) { tokens += current.toString; current.clear(); inToken = false }
      case None => current += c; inToken = true
    }
    if (quote.isDefined) throw new CommandException(s"Unbalanced quote in: $line")
    if (inToken) tokens += current.toString
    tokens.toList
  }

  /** `flags` names the options that never take a value. */
  def parse(command: String, properties: Properties, locale: Locale, flags: String => Set[String]): CommandLine = {
    val tokens = tokenize(Option(command).getOrElse(""))
    if (tokens.isEmpty) throw new CommandException("No command was given.")
    val name = tokens.head
    val flagNames = flags(name)
    val options = mutable.LinkedHashMap[String, String]()
    val args = mutable.ListBuffer[String]()
    var rest = tokens.tail
    while (rest.nonEmpty) {
      val token = rest.head
      rest = rest.tail
      if (token.length > 1 && token.startsWith("-")) {
        val key = token.substring(1)
        if (!flagNames(key) && rest.nonEmpty && !rest.head.startsWith("-")) {
          options(key) = rest.head
          rest = rest.tail
        } else options(key) = "true"
      } else args += token
    }
    val props = Option(properties).map(_.stringPropertyNames.toList.map(k => k -> properties.getProperty(k)).toMap).getOrElse(Map())
    val fromProperties = props.filterKeys(k => k != ClientAddress && k != ClientUser)
    CommandLine(name, fromProperties ++ options, args.toList,
      props.getOrElse(ClientAddress, null), props.getOrElse(ClientUser, null), locale)
  }
}
