// Stands in for the host server's console command `server-log -server s [-basetime t] [-endtime t] [-line n]`: the
// tail of the stand-in's own server log. The log is what java.util.logging records in this JVM from the moment the
// console executor is made (a bounded ring-buffer handler on the root logger, INFO and up). Times are given as
// "yyyy.MM.dd HH:mm:ss" (or a prefix of it, e.g. "yyyy.MM.dd HH:mm").
package jeus.tool.console.executor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.logging.{Handler, Level, LogRecord, Logger}

import scala.collection.mutable

import jeus.tool.console.model.Result

object ServerLog {
  val Capacity = 5000
  private val records = mutable.Queue[(Long, String)]()

  private def format(r: LogRecord): String = {
    val time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(r.getMillis))
    val text = try new java.util.logging.SimpleFormatter().formatMessage(r) catch { case _: Exception => r.getMessage }
    val thrown = Option(r.getThrown).map(t => "\n" + t.toString).getOrElse("")
    s"[$time][${r.getLevel}] [${r.getLoggerName}] $text$thrown"
  }

  private object Ring extends Handler {
    setLevel(Level.INFO)

    def publish(r: LogRecord): Unit = if (isLoggable(r)) records.synchronized {
      records.enqueue(r.getMillis -> format(r))
      while (records.size > Capacity) records.dequeue()
    }

    def flush(): Unit = ()

    def close(): Unit = ()
  }

  lazy val install: Unit = {
    Logger.getLogger("").addHandler(Ring)
    Logger.getLogger(getClass.getName).info("The server log of the stand-in is being recorded.")
  }

  def lines(from: Long, to: Long): List[String] = records.synchronized(records.toList).collect { case (t, l) if t >= from && t <= to => l }
}

class ServerLogCommand extends CommandHandler {
  ServerLog.install

  private val patterns = List("yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM.dd")

  private def time(option: String, value: String): Long = patterns.view.flatMap { p =>
    val f = new SimpleDateFormat(p)
    f.setLenient(false)
    try Some(f.parse(value.trim).getTime) catch { case _: java.text.ParseException => None }
  }.headOption.getOrElse(throw new CommandException(s"The $option [$value] is not a time of the form yyyy.MM.dd HH:mm:ss."))

  def run(line: CommandLine): Result = {
    val name = LocalRuntime.serverName(line)
    LocalRuntime.check(name).getOrElse {
      val from = line.option("basetime").map(time("basetime", _)).getOrElse(Long.MinValue)
      val to = line.option("endtime").map(time("endtime", _) + 999).getOrElse(Long.MaxValue)
      val max = line.option("line").map(l => try l.trim.toInt catch {
        case _: NumberFormatException => throw new CommandException(s"The line count [$l] is not a number.")
      }).getOrElse(100)
      if (max < 1) throw new CommandException(s"The line count must be at least 1, not $max.")
      val selected = ServerLog.lines(from, to)
      val tail = selected.takeRight(max)
      val result = new Result
      result.setMessage(tail.mkString("\n"))
      result.setPostMessage(s"${tail.size} of ${selected.size} line(s) of the server log of [$name].")
      result
    }
  }
}
