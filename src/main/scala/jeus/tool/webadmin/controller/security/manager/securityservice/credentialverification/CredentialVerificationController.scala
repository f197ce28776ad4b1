/*
 * Spring MVC controller for editing one domain's credential verification settings under
 * /security/{domainName}/securityservice/credentialverification. Before each handler, getModel
 * loads the settings through typeDao into the "model" attribute, and initBinder attaches
 * CredentialVerificationTypeValidator to that attribute's binder so the @Valid POST is checked.
 * GET renders the edit page with the list from subTypeDao. A plain POST saves the bound settings,
 * and a POST carrying a delete parameter removes them; each redirects back to the GET on success
 * and shows the page again on error.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.credentialverification

import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.securityservice.credentialverification.{CredentialVerificationTypeDao, SecurityServiceTypeDao}
import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.validator.security.manager.securityservice.CredentialVerificationTypeValidator

@Controller
@RequestMapping(value = Array("/security/{domainName}/securityservice/credentialverification"))
class CredentialVerificationController extends BaseController {
  @Autowired private var typeDao: CredentialVerificationTypeDao = _
  @Autowired private var subTypeDao: SecurityServiceTypeDao = _

  /**
   * Limited to the "model" attribute, so only the form object gets this validator; other bound
   * arguments are not validated by it.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    val validator = new CredentialVerificationTypeValidator
    binder.setValidator(validator)
  }

  /**
   * Spring calls this before every handler here, so a POST binds request fields onto the loaded
   * settings rather than onto an empty object.
   */
  @ModelAttribute(value = "model")
  def getModel(@PathVariable("domainName") domainName: String): CredentialVerificationType = {
    typeDao.find(create = true, domainName)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {

    def action() = {
      // The returned value is discarded; the call runs only for its effect before the list is
      // loaded.
      typeDao.findWithException(create = true, domainName)

      val credentialVerificationList = subTypeDao.findAll(domainName)
      model.addAttribute("credentialVerificationList", credentialVerificationList)

      addHistory("history.security.credential-verification")
      goToPage
    }

    def errorHandler() = {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      "redirect:/security"
    }

    // Passes both local functions to the two-argument read inherited from BaseController, not to
    // this three-argument handler.
    read(action, errorHandler)
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def postCredentialVerification(@PathVariable("domainName") domainName: String,
                                  @ModelAttribute(value = "model") @Valid credentialVerification: CredentialVerificationType,
                                  result: BindingResult, attributes: RedirectAttributes): String = {
    // Statements in the anonymous class body run while it is constructed, before doAction receives
    // the handler.
    doAction(result, new DefaultActionHandler {
      // fails before any action if the configuration cannot be found
      typeDao.findWithException(create = true, domainName)

      def success() = {
        typeDao.update(credentialVerification, domainName)
        addInfo(getMessage("common.config.update.success"), attributes)

        redirect(domainName)
      }

      // Renders the page in the same request instead of redirecting, so the bound values and
      // BindingResult errors stay in the model.
      override def error() = {
        addError(getMessage("common.config.update.fail"))
        goToPage
      }
    })
  }

  /**
   * The params condition makes Spring pick this mapping over the plain POST whenever a delete
   * parameter is sent.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def deleteCredentialVerification(@PathVariable("domainName") domainName: String,
                                          attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      def success() = {
        typeDao.delete(domainName)
        addInfo(getMessage("common.config.delete.success", "Credential Verification"), attributes)

        redirect(domainName)
      }

      override def error() = {
        addError(getMessage("common.config.delete.fail", "Credential Verification"))
        goToPage
      }
    })
  }

  /**
   * The target path matches this controller's mapping, so a successful change ends with a GET
   * handled by read.
   */
  private def redirect(domainName: String): String =
    buildUri("redirect:/security/{domainName}/securityservice/credentialverification", domainName)

  private def goToPage(): String = "layout:security/manager/securityservice/credentialverification/verificationEdit"
}
