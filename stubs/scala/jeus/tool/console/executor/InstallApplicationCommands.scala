// Stands in for the host server's console commands `_preinstall-application` (checks an install before the
// archives are uploaded: an archive is given, the id is new unless force/upgrade/redeploy) and
// `_postinstall-application` (copies the uploaded archives into the domain's application repository).
package jeus.tool.console.executor

import java.io.File

import jeus.tool.console.model.Result
import Applications._

/** `post` = false: `_preinstall-application`; true: `_postinstall-application`. */
class InstallApplicationCommand(post: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val paths = list(line, "path").map(new File(_))
    if (paths.isEmpty) throw new CommandException("No application archive was given.")
    val id = line.option("id")
    if (id.isDefined && paths.size > 1) throw new CommandException("An application id can be given for one archive only.")
    val ids = paths.map(p => id.getOrElse(idOf(p)))
    val replace = line.flag("force") || line.flag("upgrade") || line.flag("redeploy")
    val result = new Result
    if (!post) {
      val existing = ids.filter(i => installedApp(i).isDefined || record(i).isDefined)
      if (existing.nonEmpty && !replace)
        throw new CommandException(s"The application [${existing.mkString(", ")}] is already installed; choose force or upgrade to replace it.")
      result.setMessage(s"The application [${ids.mkString(", ")}] can be installed.")
    } else {
      val done = paths.zip(ids).map { case (path, appId) => install(appId, path) }
      result.setMessage(done.map(i => s"The application [${i.id}] (${i.applicationType}) was installed into ${i.archive.getParent}.").mkString(" "))
    }
    result
  }
}
