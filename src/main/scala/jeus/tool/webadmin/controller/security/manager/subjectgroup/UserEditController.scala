/*
 * Spring MVC controller behind the web admin page where one user of a named security domain's
 * subject group is viewed, created, updated or deleted. Before each handler, Spring runs the
 * model-attribute methods: one adds the group names from the domain's accounts, the other adds
 * whether the domain appears among the security domains in the domain XML. The init binder
 * installs a UserTypeValidator for the bound "model" attribute before @Valid runs. GET handlers
 * fill the model and render the edit layout. PUT, POST and DELETE go through doAction, which on
 * success redirects to the domain's subject group page and on failure re-renders the edit page.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import javax.validation.Valid

import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup.{RolePermissionTypeDao, UserTypeDao}
import jeus.tool.webadmin.validator.security.manager.subjectgroup.UserTypeValidator
import jeus.xml.binding.jeusDD._
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
  * UserType Config Edit Controller
  */
@Controller
@RequestMapping(value = Array("/security/{domainName}/subjectgroup/user"))
class UserEditController extends BaseController {

  /**
   * Spring injects these fields after construction. The `= _` initialisers leave them null until
   * then, so they are only usable inside request handling.
   */
  @Autowired
  private var userTypeDao: UserTypeDao = _
  @Autowired
  private var curd: GenericCURD = _
  @Autowired
  private var settings: Settings = _
  @Autowired
  private var roleTypeDao: RolePermissionTypeDao = _

  /**
   * Applies only when the "model" attribute is bound. The validator receives the createMode flag
   * from the request together with every user currently stored in the domain.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    val validator = new UserTypeValidator(createMode, userTypeDao.findAll(domainName))
    binder.setValidator(validator)
  }

  /**
   * Exposed to the view as "__groups": the group names read from the domain's accounts along the
   * property path "groups.group.name".
   */
  @ModelAttribute(value = "__groups")
  def getGroups(@PathVariable("domainName") domainName: String): List[String] = {
    val accounts = RootType.accounts(domainName)
    curd.read[List[String]](accounts, "groups.group.name")
  }

  /**
   * Gives true only when domainName is in the list of securityDomain names read from the XML root.
   * A null list gives false. Any Throwable raised while reading is logged at debug level and also
   * gives false, so the page still renders.
   */
  @ModelAttribute(value = "isInXML")
  def isPending(@PathVariable("domainName") domainName: String): Boolean = {
    try {
      val domain = RootType.domain
      val domains = curd.readXMLRoot[List[String]](domain, "securityManager.securityDomains.securityDomain.name")
      if (domains != null && domains.contains(domainName)) return true
    } catch {
      case e: Throwable =>

        debug("fail to get server security domains.", e)
    }
    false
  }

  /**
    * this method is get detail page handler.
    *
    * @param model      ?Spring MVC ??????Model
    * @param attributes RedirectAttributes
    * @param domainName
    * @param name       user name
    * @return uniqueId(name) ?? UserType ??????
    */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String, @PathVariable("name") name: String): String = {
    // The first block loads the user and renders the edit page. The second block adds a flash
    // error naming the domain and redirects back to the subject group page.
    read {
      val user = userTypeDao.findWithException(true, domainName, name)
      model.addAttribute("model", user)
      addHistory("history.security.accounts.user")
      goToPage
    } {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      redirect(domainName)
    }
  }

  /**
    * this method is get new page handler.
    *
    * @param model      ?Spring MVC ??????Model
    * @param attributes RedirectAttributes
    * @param domainName
    * @return
    */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    // An empty UserType backs the blank form. createMode=true in the model lets the view mark the
    // submission as a create.
    create {
      model.addAttribute("model", new UserType)
      model.addAttribute("createMode", true)
      goToPage
    } {
      // This fallback reports a lock-release message rather than a goto failure.
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName)
    }
  }

  /**
    * this method is create handler.
    *
    * @param model      Spring MVC ??????Model
    * @param domainName
    * @param user       ????????????????Model?????Validation
    * @param result     Validation Result
    * @param attributes RedirectAttributes
    * @return ?????????GET(detail) ?URL Redirect ???, Validation Error ?????Page
    */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid user: UserType, result: BindingResult, attributes: RedirectAttributes): String = {
    // On a validation error, createMode is put back into the model so the re-rendered form stays
    // in create mode. Success stores the user and redirects with a flash info.
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        userTypeDao.create(user, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage
      }
    })
  }

  /**
    * this method is update ActionHandler.
    *
    * @param domainName
    * @param name       user name
    * @param user       ????????????????Model?????Validation
    * @param result     Validation Result
    * @param attributes RedirectAttributes
    * @return ?????????GET(detail) ?URL Redirect ???, Validation Error ?????Page
    */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @PathVariable("name") name: String, @ModelAttribute("model") @Valid user: UserType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        // The name from the URL is passed alongside the bound user, so the DAO is told which
        // stored entry the submitted object replaces.
        userTypeDao.update(user, domainName, name)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goToPage
      }
    })
  }

  /**
    * this method is delete ActionHandler.
    *
    * @param domainName
    * @param name       user name
    * @param attributes RedirectAttributes
    * @return ????????? GET(list) ?URL ????????Redirect ???.
    */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String, @PathVariable("name") name: String, attributes: RedirectAttributes): String = {
    // Success always ends in a redirect, even when preDelete refuses. In that case only the error
    // flash is added and the user is kept.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        if (preDelete(domainName, name, attributes)) {
          userTypeDao.delete(domainName, name)
          addInfo(getMessage("common.config.delete.success", name), attributes)
        } else {
          addError(getMessage("common.config.delete.fail", name), attributes)
        }
        redirect(domainName)
      }

      // Removes the user from role principals, or refuses the delete while it is still referenced
      private def preDelete(domainName: String, name: String, attributes: RedirectAttributes): Boolean = {
        var result: Boolean = true
        // Example: user "u1" is a principal of role A. With referenceDelete true, "u1" is removed
        // from A's principal list, A is saved, an info is flashed, and the delete proceeds.
        // List.remove(Object) drops only the first matching entry.
        if (settings.referenceDelete) roleTypeDao.findAll(domainName).foreach(role => {
          val principal: java.util.List[String] = role.getPrincipal
          if (principal.contains(name)) {
            principal.remove(name)
            roleTypeDao.update(role, domainName)
            addInfo(getMessage("security.account.user.reference.delete.role.true", role.getRole, name), attributes)
          }
        })
        else roleTypeDao.findAll(domainName).foreach(role => {
          val principal: java.util.List[String] = role.getPrincipal
          if (principal.contains(name)) {
            result = false
            addError(getMessage("security.account.user.reference.delete.role.false", role.getRole, name), attributes)
          }
        })
        result
      }

      // Renders the edit page directly with a request-scoped error instead of a flash attribute.
      override def error(): String = {
        addError(getMessage("common.config.delete.fail", name))
        goToPage
      }
    })
  }

  /**
   * Every success path and fallback returns to the subject group page of the same domain, never to
   * this user's detail URL.
   */
  private def redirect(domainName: String): String = buildUri("redirect:/security/{domainName}/subjectgroup", domainName)

  /**
   * The single view name shared by every path that renders the edit form.
   */
  private def goToPage(): String = "layout:security/manager/subjectgroup/userEdit"
}
