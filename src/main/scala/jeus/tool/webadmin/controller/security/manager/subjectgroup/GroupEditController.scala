/*
 * Spring MVC controller that reads, creates, updates and deletes one security group in a named
 * domain. Each handler hands a success block and an error or fallback block to base-class read,
 * create or doAction. Success paths redirect to the subject group list, while error paths
 * re-render the group edit page. Before every handler runs, the "__groups" and "isInXML" model
 * attributes are computed. The binder for "model" gets a validator built from the createMode flag
 * and the domain's existing groups.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup.{GroupTypeDao, RolePermissionTypeDao, UserTypeDao}
import jeus.tool.webadmin.validator.security.manager.subjectgroup.GroupTypeValidator
import jeus.xml.binding.jeusDD.GroupType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

@RequestMapping(value = Array("/security/{domainName}/subjectgroup/group"))
@Controller
class GroupEditController extends BaseController {
  /**
   * Group, user and role DAOs serve lookups and saves. GenericCURD reads raw configuration paths,
   * and Settings supplies the referenceDelete switch used on delete.
   */
  @Autowired private var groupTypeDao: GroupTypeDao = _
  @Autowired private var userTypeDao: UserTypeDao = _
  @Autowired private var roleTypeDao: RolePermissionTypeDao = _
  @Autowired private var settings: Settings = _
  @Autowired private var curd: GenericCURD = _

  /**
   * Applies only to the "model" attribute. The validator receives the createMode flag and every
   * group currently stored in the domain.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new GroupTypeValidator(createMode, groupTypeDao.findAll(domainName))
    binder.setValidator(validator)
  }

  @ModelAttribute(value = "__groups")
  def getGroups(@PathVariable("domainName") domainName: String) = {
    // Reads every group name from the domain's accounts configuration at path "groups.group.name".
    // The view sees the list as "__groups".
    curd.read[List[String]](RootType.accounts(domainName), "groups.group.name")
  }

  @ModelAttribute(value = "isInXML")
  def isPending(@PathVariable("domainName") domainName: String) = {
    // Any Throwable is logged at debug level and yields false, so the page still renders when the
    // domain configuration can't be read.
    try {
      val domains = curd.readXMLRoot[List[String]](RootType.domain, "securityManager.securityDomains.securityDomain.name")
      // A null result counts as not present, so the attribute is false rather than an error.
      domains != null && domains.contains[String](domainName)
    } catch {
      case e: Throwable => {
        debug("fail to get server security domains.", e)
        false
      }
    }
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes,
           @PathVariable("domainName") domainName: String,
           @PathVariable("name") name: String) = super.read({
    // The second block passed to super.read adds a redirect-scoped error naming the domain and
    // sends the user back to the list.
    val group = groupTypeDao.findWithException(true, domainName, name)
    model.addAttribute("model", group)
    addHistory("history.security.accounts.group")
    goToPage()
  }, {
    addError(getMessage("common.config.goto.fail", domainName), attributes)
    redirect(domainName)
  })

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes,
             @PathVariable("domainName") domainName: String) = super.create({
    // An empty GroupType plus createMode true makes the edit page act as a create form.
    model.addAttribute("model", new GroupType)
    model.addAttribute("createMode", true)
    goToPage()
  }, {
    addError(getMessage("common.config.lock.release"), attributes)
    redirect(domainName)
  })

  /**
   * PUT submissions are bound to "model" and validated. doAction receives the BindingResult and
   * runs either success or error.
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String,
             @ModelAttribute("model") @Valid group: GroupType, result: BindingResult,
             attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler() {
    def success = {
      groupTypeDao.create(group, domainName)
      addInfo(getMessage("common.config.create.success"), attributes)
      redirect(domainName)
    }

    def error = {
      // createMode is set again so the re-rendered form stays in create mode after a failed
      // validation.
      model.addAttribute("createMode", true)
      addError(getMessage("common.config.create.fail"))
      goToPage()
    }
  })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("name") name: String,
             @PathVariable("domainName") domainName: String,
             @ModelAttribute("model") @Valid group: GroupType, result: BindingResult,
             attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler() {
    // This statement runs while the anonymous handler is being constructed, before doAction picks
    // a branch. The stored group is looked up no matter what the validation result is.
    groupTypeDao.findWithException(true, domainName, name)

    def success = {
      // The path name identifies the stored entry, and the bound group carries the new content.
      groupTypeDao.update(group, domainName, name)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(domainName)
    }

    def error = {
      addError(getMessage("common.config.update.fail"))
      goToPage()
    }
  })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("name") name: String, @PathVariable("domainName") domainName: String,
             attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    def success = {
      if (preDelete(domainName, name, attributes)) {
        groupTypeDao.delete(domainName, name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        redirect(domainName)
      } else {
        addError(getMessage("common.config.delete.fail", name), attributes)
        redirect(domainName)
      }
    }

    // With referenceDelete on, the group name is stripped from users' groups, other groups'
    // subgroups and roles' principals. Each changed entry is saved and an info message is added,
    // and the method returns true. With it off, nothing changes: an error is added for each
    // reference and the result is false if any exists. Example: with a group referenced by one
    // user and one role, two errors are added and the group is kept.
    private def preDelete(domainName: String, name: String, attributes: RedirectAttributes): Boolean = {
      var result = true
      if (settings.referenceDelete) {
        for (user <- userTypeDao.findAll(domainName)) {
          val groups = user.getGroup
          if (groups.contains(name)) {
            groups.remove(name)
            userTypeDao.update(user, domainName)
            addInfo(getMessage("security.account.group.reference.delete.user.true", user.getName, name), attributes)
          }
        }

        for (group <- groupTypeDao.findAll(domainName)) {
          val subgroups = group.getSubgroup
          if (subgroups.contains(name)) {
            subgroups.remove(name)
            groupTypeDao.update(group, domainName)
            addInfo(getMessage("security.account.group.reference.delete.subgroup.true", group.getName, name), attributes)
          }
        }

        for (role <- roleTypeDao.findAll(domainName)) {
          val principal = role.getPrincipal
          if (principal.contains(name)) {
            principal.remove(name)
            roleTypeDao.update(role, domainName)
            addInfo(getMessage("security.account.group.reference.delete.role.true", role.getRole, name), attributes)
          }
        }
      } else {
        for (user <- userTypeDao.findAll(domainName)) {
          val groups = user.getGroup
          if (groups.contains(name)) {
            result = false
            addError(getMessage("security.account.group.reference.delete.user.false", user.getName, name), attributes)
          }
        }

        for (group <- groupTypeDao.findAll(domainName)) {
          val subgroups = group.getSubgroup
          if (subgroups.contains(name)) {
            result = false
            addError(getMessage("security.account.group.reference.delete.subgroup.false", group.getName, name), attributes)
          }
        }

        for (role <- roleTypeDao.findAll(domainName)) {
          val principal = role.getPrincipal
          if (principal.contains(name)) {
            result = false
            addError(getMessage("security.account.group.reference.delete.role.false", role.getRole, name), attributes)
          }
        }
      }
      result
    }

    // Unlike the success branch, this error goes to the request model, and the edit page is
    // rendered instead of redirecting.
    def error = {
      addError(getMessage("common.config.delete.fail", name))
      goToPage()
    }
  })

  /**
   * The domain name is substituted into the template, which points to the subject group list page.
   */
  private def redirect(domainName: String) = {
    buildUri("redirect:/security/{domainName}/subjectgroup", domainName)
  }

  private def goToPage() = {
    "layout:security/manager/subjectgroup/groupEdit"
  }
}
