/*
 * Spring MVC controllers for viewing, updating, deleting and creating security domain settings in
 * the web admin. A shared abstract base wires three DAOs, installs a validator on the "model" form
 * binder and fixes the two view names: a redirect to /security and the domain edit page. The
 * per-domain controller loads the stored domain into the "model" attribute from the path. Its GET,
 * POST and DELETE handlers run through base-class helpers that pick between a success block and an
 * error block, each returning a view name. Creation lives in a separate controller at /security,
 * where a GET with "create" shows a blank form and a PUT stores it.
 */
package jeus.tool.webadmin.controller.security.manager

import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.SecurityDomainTypeDao
import jeus.tool.webadmin.dao.security.SecurityManagerTypeDao
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityDomainTypeValidator
import jeus.xml.binding.jeusDD.{SecurityDomainType, SecurityManagerType}

abstract class AbstractSecurityDomainController extends BaseController {
  @Autowired protected var securityManagerTypeDao: SecurityManagerTypeDao = _
  @Autowired protected var securityDomainTypeDao: SecurityDomainTypeDao = _
  @Autowired protected var deployedApplicationTypeDao: DeployedApplicationTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    // A new validator is built on every binding from the createMode flag and a fresh findAll of
    // the domains, so its checks see the domains stored at request time.
    binder.setValidator(new SecurityDomainTypeValidator(createMode, securityDomainTypeDao.findAll()))
  }

  protected def redirect(): String = "redirect:/security"

  protected def goToPage(): String = "layout:security/manager/domainEdit"
}

@Controller
@RequestMapping(value = Array("/security/{domainName}"))
class SecurityDomainController extends AbstractSecurityDomainController {

  @ModelAttribute(value = "model")
  def getModel(@PathVariable(value = "domainName") domainName: String): SecurityDomainType =
    // This runs before each handler here, so the POST binds form fields onto the stored domain
    // rather than onto an empty object.
    securityDomainTypeDao.find(true, domainName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable(value = "domainName") domainName: String): String = read({
    // The result is discarded; the call only makes a missing domain fail, which sends control to
    // the second block.
    securityDomainTypeDao.findWithException(true, domainName)

    addHistory("history.security.domain")

    return goToPage
  }, {
    addError(getMessage("common.config.goto.fail", domainName), attributes)

    return redirect
  })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "domainName") domainName: String, @ModelAttribute(value = "model") @Valid securityDomain: SecurityDomainType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      // The name from the path selects which stored domain is replaced by the validated object.
      securityDomainTypeDao.update(securityDomain, domainName)

      addInfo(getMessage("common.config.update.success"), attributes)

      redirect
    }

    override def error(): String = {
      // No redirect attributes are passed, because this path renders the edit page directly
      // instead of redirecting.
      addError(getMessage("common.config.update.fail"))

      goToPage
    }
  })

  @RequestMapping(method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "domainName") domainName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      // The domain is deleted only when preDelete finds no references; otherwise preDelete's
      // reference errors and this generic failure message are both flashed.
      if (preDelete(domainName, attributes)) {
        securityDomainTypeDao.delete(domainName)

        addInfo(getMessage("common.config.delete.success", domainName), attributes)

        redirect
      } else {
        addError(getMessage("common.config.delete.fail", domainName), attributes)

        redirect
      }
    }

    // The domain must not be referenced by the security manager or by any deployed application
    private def preDelete(domainName: String, attributes: RedirectAttributes): Boolean = {
      // Checking does not stop at the first hit, so every reference adds its own error. For
      // example, a domain that is the default application domain and is used by two applications
      // yields three errors.
      var result: Boolean = true

      val securityManager: SecurityManagerType = securityManagerTypeDao.find(true)

      if (domainName.equals(securityManager.getDefaultApplicationDomain)) {
        result = false
        addError(getMessage("security-manager.security-domain" + ".reference.delete.security-manager.default-application-domain", domainName), attributes)
      }

      deployedApplicationTypeDao.findAll().foreach { app =>
        // Applications without options, or without a security domain name in their options, are
        // skipped.
        if (app.isSetOptions && app.getOptions.isSetSecurityDomainName) {
          val name: String = app.getOptions.getSecurityDomainName
          if (name.equals(domainName)) {
            result = false
            addError(getMessage("security-manager.security-domain" + ".reference.delete.security-manager.application", app.getId, domainName), attributes)
          }
        }
      }

      result
    }

    override def error(): String = {
      addError(getMessage("common.config.delete.fail", domainName), attributes)

      goToPage
    }
  })
}

@Controller
@RequestMapping(value = Array("/security"))
class SecurityDomainCreateController extends AbstractSecurityDomainController {

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes): String = create(action = {
    // The createMode attribute lets the form carry the flag back as a request parameter, so
    // initBinder validates the submission in create mode.
    model.addAttribute("model", new SecurityDomainType)
    model.addAttribute("createMode", true)

    return goToPage
  }, noLock = {
    addError(getMessage("common.config.lock.release"), attributes)

    return redirect
  })

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @ModelAttribute(value = "model") @Valid securityDomain: SecurityDomainType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      securityDomainTypeDao.create(securityDomain)

      addInfo(getMessage("common.config.create.success"),attributes)

      redirect
    }

    override def error(): String = {
      // The flag is set again because this path re-renders the form, and a create form without it
      // would be validated as an update on the next submit.
      model.addAttribute("createMode", true)

      addError(getMessage("common.config.create.fail"))

      goToPage
    }
  })
}
