// Stands in for the host server's console commands `list-user-names` (the users of every security domain's
// activated accounts, each "locked" or "unlocked"), `lock-user -domain <d> <user>` and `unlock-user -domain <d> <user>`
// (the lock state the sign-in service checks).
package jeus.tool.console.executor

import java.util.Arrays

import jeus.security.base.{SecurityCommonService, UserLocks}
import jeus.server.JeusEnvironment
import jeus.tool.console.model.{Result, TabularData}

class ListUserNamesCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val securityDir = new java.io.File(JeusEnvironment.domainConfigDir, "security")
    val domains = line.option("domain").toList ++
      (if (line.option("domain").isEmpty) Option(securityDir.listFiles).map(_.toList).getOrElse(Nil).filter(_.isDirectory).map(_.getName).sorted else Nil)
    val result = new Result
    for (domain <- domains) {
      val table = new TabularData(domain, Arrays.asList("User", "State"))
      UserLocks.userNames(domain).foreach(user =>
        table.addRow(user, Arrays.asList[Object](user, if (UserLocks.isLocked(domain, user)) "locked" else "unlocked")))
      result.addData(table)
    }
    result
  }
}

class LockUserCommand(lock: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val domain = line.option("domain").getOrElse(SecurityCommonService.SYSTEM_DOMAIN)
    val user = line.args.headOption.orElse(line.option("user"))
      .getOrElse(throw new CommandException("No user name was given."))
    if (!UserLocks.userNames(domain).contains(user))
      Result.error(s"The user [$user] does not exist in the security domain [$domain].")
    else {
      val result = new Result
      if (lock) {
        UserLocks.lock(domain, user)
        result.setMessage(s"The user [$user] of the security domain [$domain] was locked.")
      } else {
        val was = UserLocks.unlock(domain, user)
        result.setMessage(if (was) s"The user [$user] of the security domain [$domain] was unlocked."
                          else s"The user [$user] of the security domain [$domain] was not locked.")
      }
      result
    }
  }
}
