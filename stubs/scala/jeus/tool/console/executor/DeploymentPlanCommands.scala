// Stands in for the host server's console commands on deployment plans, kept as files in
// <domain home>/.deployment-plans: `deployment-plan-info` (list; with `name` the plan's text as the message),
// `_install-deployment-plan-on-das` (copies `path` in under `name`, or the file's name; an existing plan needs
// `force`) and `uninstall-deployment-plan` (`plan`).
package jeus.tool.console.executor

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.{Files, StandardCopyOption}
import java.text.SimpleDateFormat
import java.util.Date

import jeus.tool.console.model.Result
import Applications._

class DeploymentPlanInfoCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val result = new Result
    line.option("name") match {
      case Some(name) =>
        val f = new File(plans, new File(name).getName)
        if (!f.isFile) throw new CommandException(s"No deployment plan [$name] is installed.")
        result.setMessage(new String(Files.readAllBytes(f.toPath), StandardCharsets.UTF_8))
      case None =>
        val t = table("Plan", "Size", "Modified")
        Option(plans.listFiles).toList.flatten.filter(_.isFile).sortBy(_.getName).foreach { f =>
          t.addRow(f.getName, row(f.getName, f.length.toString, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified))))
        }
        result.addData(t)
    }
    result
  }
}

class InstallDeploymentPlanCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val source = line.option("path").map(new File(_)).getOrElse(throw new CommandException("No deployment plan file was given."))
    if (!source.isFile) throw new CommandException(s"The deployment plan file $source does not exist.")
    val name = new File(line.option("name").getOrElse(source.getName)).getName
    val target = new File(plans, name)
    if (target.exists && !line.flag("force")) throw new CommandException(s"The deployment plan [$name] is already installed; choose force to replace it.")
    plans.mkdirs()
    Files.copy(source.toPath, target.toPath, StandardCopyOption.REPLACE_EXISTING)
    val result = new Result
    result.setMessage(s"The deployment plan [$name] was installed.")
    result
  }
}

class UninstallDeploymentPlanCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = line.option("plan").orElse(line.args.headOption).getOrElse(throw new CommandException("No deployment plan was given."))
    val f = new File(plans, new File(name).getName)
    if (!f.isFile) throw new CommandException(s"No deployment plan [$name] is installed.")
    val users = deployed().filter(a => Option(a.getOptions).exists(_.getPlan == name)).map(_.getId)
    if (users.nonEmpty) throw new CommandException(s"The deployment plan [$name] is used by the application [${users.mkString(", ")}].")
    f.delete()
    val result = new Result
    result.setMessage(s"The deployment plan [$name] was uninstalled.")
    result
  }
}
