/*
 * Serves the web console page on GET, and on POST runs the typed command through doCommand and
 * prints its Result to text with ConsoleUtil. It sends that text back as the response body after
 * HTML-escaping it. A CommandException gives its own message. IllegalStateException and
 * AuthenticationException go through printException. Blank input gives a localized prompt instead.
 */
package jeus.tool.webadmin.controller

import java.io.{StringWriter, PrintWriter}
import jeus.security.base.SecurityException
import jeus.tool.console.executor.ConsoleException
import jeus.tool.console.model.Result
import jeus.tool.console.util.ConsoleUtil
import jeus.tool.webadmin.{CommandException, Log}
import org.fusesource.scalate.support.RenderHelper.sanitize
import org.springframework.security.core.AuthenticationException
import org.springframework.stereotype.Controller
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation._

@Controller
@RequestMapping(Array("/console"))
class ConsoleController extends BaseController with Log {

  @RequestMapping(method = Array(RequestMethod.GET))
  def start(): String = {
    addHistory("history.console")
    "layout:console"
  }

  @ResponseBody
  @RequestMapping(method = Array(RequestMethod.POST))
  def run(@RequestParam("command") command: String): String = {
    // Empty or whitespace-only input never reaches doCommand, so a blank submit costs no command
    // call.
    val result: String = if (StringUtils.hasText(command)) {
      try {
        val input = command.trim
        val result: Result = doCommand(input)
        val writer = new StringWriter
        ConsoleUtil.printResult(new PrintWriter(writer), result)
        writer.toString
      } catch {
        case e: CommandException => e.getMessage
        // These two exceptions are reported through their cause when one is present, otherwise
        // through the exception itself.
        case e: IllegalStateException => printException(Option(e.getCause).getOrElse(e))
        case e: AuthenticationException => printException(Option(e.getCause).getOrElse(e))
      }
    } else getMessage("console.command.required")

    // Every branch passes through here, so command output, messages and stack traces all leave
    // escaped.
    sanitize(result) // XSS 방지
  }

  /**
   * A ConsoleException shows its cause's message and a SecurityException its own message; any
   * other throwable is rendered as its full stack trace.
   */
  private def printException(cause: Throwable): String = cause match {
    case e: ConsoleException => e.getCause.getMessage
    case e: SecurityException => e.getMessage
    case e => {
      val writer = new StringWriter
      e.printStackTrace(new PrintWriter(writer))
      writer.toString
    }
  }
}
