/*
 * Serves the subject-group accounts page of one security domain in the web admin, under
 * /security/{domainName}/subjectgroup. The GET handler puts the domain's users and groups into the
 * model. Two model-attribute methods add an isInXML flag and the set of locked user names to each
 * request this controller handles. The lock and unlock endpoints each run a console command
 * through a CommandActionHandler and redirect back to the accounts page.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.console.model.Result
import jeus.tool.console.model.TabularData
import jeus.tool.webadmin._
import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup._

import scala.collection.JavaConversions._

@Controller
@RequestMapping(Array("/security/{domainName}/subjectgroup"))
class AccountsController extends BaseController {
  @Autowired
  private var userDao: UserTypeDao = _
  @Autowired
  private var groupDao: GroupTypeDao = _
  @Autowired
  private var current: Current = _
  @Autowired
  private var curd: GenericCURD = _
  @ModelAttribute("isInXML")
  def isPending(@PathVariable("domainName") domainName: String): Boolean = {
    try {
      val domain = RootType.domain
      val domains = curd.readXMLRoot[List[String]](domain, "securityManager.securityDomains.securityDomain.name")
      return (domains != null) && domains.contains(domainName)
    } catch {
      case e: Throwable =>
        debug("fail to get server security domains.", e)
    }
    false
  }
  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    // Two by-name blocks are passed. The action block clears the data in current, loads users and
    // groups, and renders the accounts layout. The error block records a goto-fail message for
    // this domain and redirects to /security.
    read(action = {
      current.clearOnlyDatas
      val users = userDao.findAllWithException(domainName)
      val groups = groupDao.findAllWithException(domainName)
      model.addAttribute("users", users)
      model.addAttribute("groups", groups)
      addHistory("history.security.accounts")
      "layout:security/manager/subjectgroup/accounts"
    }, error = {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      "redirect:/security"
    })
  }
  // names (first column) of the users whose second column reads "locked"
  @ModelAttribute("lockedUsers")
  def lockedUsers(): Set[String] = {
    // A failed command yields an empty set so the page can still render. The match ignores case,
    // so a row ("u1", "Locked") is included and ("u2", "active") is not.
    val result = doCommand("list-user-names")
    if (result.isError) return Set.empty
    result.getData.flatMap(_.getRows.filter(row => String.valueOf(row(1)).equalsIgnoreCase("locked")).map(_(0).toString)).toSet
  }
  @RequestMapping(value = Array("/lockuser/{userName}"), method = Array(RequestMethod.GET))
  def lockUser(@PathVariable("domainName") domainName: String, @PathVariable("userName") userName: String, model: Model, attributes: RedirectAttributes): String = {
    doAction(new CommandActionHandler(attributes) {
      override def navigation(): String = redirect(domainName)
      // The command line is built by concatenation; domain "d1" and user "u1" give "lock-user
      // -domain d1 u1". Navigation and success both return to the accounts page, and success also
      // adds the command's message as info.
      override def command(): Result = doCommand("lock-user -domain " + domainName + " " + userName)
      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message, attributes)
        redirect(domainName)
      }
    })
  }

  @RequestMapping(value = Array("/unlockuser/{userName}"), method = Array(RequestMethod.GET))
  def unLockUser(@PathVariable("domainName") domainName: String, @PathVariable("userName") userName: String, model: Model, attributes: RedirectAttributes): String = {
    doAction(new CommandActionHandler(attributes) {
      override def navigation(): String = redirect(domainName)
      // Mirrors lockUser, running unlock-user with the same argument order.
      override def command(): Result = doCommand("unlock-user -domain " + domainName + " " + userName)
      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message, attributes)
        redirect(domainName)
      }
    })
  }

  /**
   * Passes domainName to buildUri for the {domainName} placeholder in the accounts page redirect.
   */
  private def redirect(domainName: String): String = buildUri("redirect:/security/{domainName}/subjectgroup", domainName)
}
