// Stands in for the host server's console command `reload-web-context`: a web context (`ctx`) of an application
// running on `server`; the stand-in runs no application code, so the reload is recorded (time) only.
package jeus.tool.console.executor

import jeus.tool.console.model.Result
import Applications._

class ReloadWebContextCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val server = line.option("server").getOrElse(throw new CommandException("No server was given."))
    val ctx = line.option("ctx").getOrElse(throw new CommandException("No web context was given.")).stripPrefix("/")
    val d = domain
    val owner = deployed(d).filter(a => targetServers(a, d).contains(server)).find { a =>
      installedApp(a.getId).exists { i =>
        val content = i.content
        (content.applicationType == "WAR" && contextPath(a.getId).stripPrefix("/") == ctx) ||
          content.modules.exists(m => m._2 == "war" && Option(m._4).getOrElse(m._1).stripPrefix("/") == ctx)
      }
    }.getOrElse(throw new CommandException(s"No web context [$ctx] is deployed on the server [$server]."))
    if (state(owner.getId, server) != RUNNING)
      throw new CommandException(s"The application [${owner.getId}] is not running on the server [$server].")
    reload(ctx)
    val result = new Result
    result.setMessage(s"The web context [$ctx] of the application [${owner.getId}] was reloaded on the server [$server].")
    result
  }
}
