/*
 * Serves the admin pages for viewing, creating, updating and deleting one login module of a
 * domain's JAAS login configuration, keyed by the domain name and the module's class name in the
 * URL. GET requests load a module, or a blank one, into the "model" attribute and show the shared
 * edit view. PUT, POST and DELETE pass their work to doAction with a DefaultActionHandler, whose
 * success() writes through typeDao. Form submissions are bound and validated by the binder set up
 * in initBinder before any handler runs.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.authentication

import java.util

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfOptionTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.authentication.LoginModuleTypeDao
import jeus.tool.webadmin.validator.security.manager.securityservice.authentication.LoginModuleTypeValidator
import jeus.xml.binding.jeusDD.LoginModuleType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/jaas/login"))
class LoginModuleController extends BaseController {

  /**
   * Spring injects this DAO; every read and write of login modules here goes through it.
   */
  @Autowired
  private var typeDao: LoginModuleTypeDao = _

  /**
   * Runs only when binding the "model" attribute, so the validator sees the createMode request
   * parameter and the domain's current modules from findAll, which is queried again for each such
   * binding.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable(value = "domainName") domainName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {

    val validator: LoginModuleTypeValidator = new LoginModuleTypeValidator(createMode,
      typeDao.findAll(domainName))
    binder.setValidator(validator)
    // Lets the "option" list property be bound from request text through
    // ListOfOptionTypePropertyEditor.
    binder.registerCustomEditor(classOf[util.List[_]], "option", new ListOfOptionTypePropertyEditor())
  }

  @RequestMapping(value = Array("/{loginModuleClassname}"),
    method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes,
           @PathVariable(value = "loginModuleClassname") loginModuleClassname: String,
           @PathVariable(value = "domainName") domainName: String): String = {
    // The first block is the normal path: findWithException, called with true, loads the module
    // for the edit page and records a history entry.
    read({
      val loginModule = typeDao.findWithException(true, domainName, loginModuleClassname)
      model.addAttribute("model", loginModule)
      addHistory("history.security.authentication.jaas-login-config.login-module")
      goToPage()
    }, {
      // The fallback block reports a goto failure for the domain and sends the user back to the
      // JAAS list instead of the edit page.
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      redirect(domainName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes,
             @PathVariable(value = "domainName") domainName: String): String = {
    create({
      model.addAttribute("model", new LoginModuleType())
      // The view and a failed PUT both use this flag to render the form in create mode.
      model.addAttribute("createMode", true)
      goToPage()
    }, {
      // If opening the blank form fails, the user gets the lock-release message and is redirected.
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName)
    })

  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable(value = "domainName") domainName: String,
             @ModelAttribute(value = "model") @Valid loginModule: LoginModuleType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        typeDao.create(loginModule, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      // Sets createMode again, because a failed create re-renders the page directly rather than
      // redirecting, so the form stays in create mode.
      override def error(): String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{loginModuleClassname}"),
    method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "domainName") domainName: String,
             @PathVariable(value = "loginModuleClassname") loginModuleClassname: String,
             @ModelAttribute(value = "model") @Valid loginModule: LoginModuleType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    // The class name from the path is not passed to update, so the bound form body decides which
    // module is written.
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        typeDao.update(loginModule, domainName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{loginModuleClassname}"),
    method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "domainName") domainName: String,
             @PathVariable(value = "loginModuleClassname") loginModuleClassname: String,
             attributes: RedirectAttributes): String = {
    // A delete has no form to re-show, so both success and error redirect to the JAAS list.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        typeDao.delete(domainName, loginModuleClassname)
        addInfo(getMessage("common.config.delete.success", loginModuleClassname), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", loginModuleClassname))
        redirect(domainName)
      }
    })
  }

  /**
   * buildUri fills {domainName} in the JAAS list URL.
   */
  private def redirect(domainName: String): String = {
    buildUri("redirect:/security/{domainName}/securityservice/jaas", domainName)
  }

  /**
   * The one edit view shared by read, create and the error paths of create and update.
   */
  private def goToPage(): String = {
    "layout:security/manager/securityservice/authentication/loginmoduleEdit"
  }
}
