// Stands in for the host server's console commands `dump` (thread dump) and `run-garbage-collection`. They act on
// this JVM, the server the stand-in runs; a named server other than this one is refused, since the stand-in does
// not reach other machines. The thread dump is written under <domain home>/servers/<server>/logs.
package jeus.tool.console.executor

import java.io.File
import java.lang.management.ManagementFactory
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date

import jeus.server.{JeusEnvironment, ServerStates}
import jeus.tool.console.model.Result

class JvmCommand(gc: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val domain = ServerControl.domain()
    val servers = {
      val named = ServerControl.list(line.option("servers")) ++ line.args
      if (named.isEmpty) List(JeusEnvironment.serverName) else named.distinct
    }
    val unknown = servers.filterNot(ServerControl.serverNames(domain).contains)
    if (unknown.nonEmpty) throw new CommandException(s"No such server in the domain: ${unknown.mkString(", ")}")
    val remote = servers.filterNot(ServerStates.isLocal)
    if (remote.nonEmpty) throw new CommandException(
      s"${remote.mkString(", ")}: only the server of this JVM (${JeusEnvironment.serverName}) can be reached.")
    val result = new Result
    result.setMessage(if (gc) collect() else dump(JeusEnvironment.serverName))
    result
  }

  private def collect(): String = {
    val runtime = Runtime.getRuntime
    def used = (runtime.totalMemory - runtime.freeMemory) / 1024
    val before = used
    System.gc()
    s"Garbage collection done on ${JeusEnvironment.serverName}: used heap ${before}KB -> ${used}KB."
  }

  private def dump(server: String): String = {
    val text = ManagementFactory.getThreadMXBean.dumpAllThreads(true, true).map(_.toString).mkString("\n")
    val dir = new File(new File(new File(JeusEnvironment.domainHome, "servers"), server), "logs")
    dir.mkdirs()
    val file = new File(dir, "threaddump_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date) + ".log")
    Files.write(file.toPath, text.getBytes(StandardCharsets.UTF_8))
    s"Thread dump of $server written to $file."
  }
}
