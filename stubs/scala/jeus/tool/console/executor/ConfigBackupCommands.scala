// Stands in for the host server's console commands `show-config` (the configuration backups that activation
// keeps: one row [name, time, size] per replaced domain.xml) and `_download-config` (-name <backup>: the XML text
// of that backup as the message).
package jeus.tool.console.executor

import java.text.SimpleDateFormat
import java.util.Date

import scala.collection.JavaConversions._

import jeus.server.service.internal.ConfigurationBackups
import jeus.tool.console.model.{Result, TabularData}

class ShowConfigCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val backups = ConfigurationBackups.list
    val table = new TabularData("Configuration backups", List("Name", "Time", "Size"))
    val format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    for (f <- backups)
      table.addRow(List[Object](ConfigurationBackups.name(f), format.format(new Date(f.lastModified)), s"${f.length} bytes"))
    val result = new Result
    result.setMessage(s"${backups.size} configuration backup(s) in ${ConfigurationBackups.dir.getPath}.")
    result.addData(table)
    result
  }
}

class DownloadConfigCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = line.option("name").orElse(line.args.headOption).getOrElse(throw new CommandException("Name the backup (-name)."))
    ConfigurationBackups.read(name.trim) match {
      case Some(xml) =>
        val result = new Result
        result.setMessage(xml)
        result
      case None => Result.error(s"No configuration backup named [$name].")
    }
  }
}
