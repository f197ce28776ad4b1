/*
 * Spring MVC controller that lets a domain's credential-verification security services be viewed,
 * created, updated and deleted, with all storage going through typeDao. A GET with a classname
 * loads one service into the edit form, and a GET with the create parameter opens an empty form.
 * PUT creates a service, POST updates one and DELETE removes one. For the "model" attribute,
 * initBinder adds a validator and a property editor before PUT and POST bind the form. Successful
 * changes redirect to the credential-verification page with a flash message, and failed ones show
 * the edit form again with an error.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.credentialverification

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.credentialverification.SecurityServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeListValidator
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/credentialverification/service"))
class CredentialVerificationServiceController extends BaseController {
  @Autowired private var typeDao: SecurityServiceTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The validator is given the create flag and the domain's current service list, so each bind
    // reads the list again through findAll.
    binder.setValidator(new SecurityServiceTypeListValidator(createMode, typeDao.findAll(domainName)))
    // Binds only the "property" field, a java.util.List, through the custom editor instead of
    // default list binding.
    binder.registerCustomEditor(classOf[java.util.List[_]], "property", new ListOfSecurityServicePropertyTypePropertyEditor)
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String): String =
    // Both blocks are passed to BaseController.read: the first fills the model and returns the
    // edit view, and the second records a go-to failure and redirects.
    read({
      val securityService: SecurityServiceType = typeDao.findWithException(true, domainName, classname)
      model.addAttribute("model", securityService)

      addHistory("history.security.credential-verification.custom-credential-verification-service")

      goToPage()
    }, {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      redirect(domainName)
    })

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String =
    create({
      model.addAttribute("model", new SecurityServiceType)
      // Marks the form as a create form; error() in the PUT handler adds it again so a re-shown
      // form keeps that flag.
      model.addAttribute("createMode", true)

      goToPage()
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName)
    })

  /**
   * Overloads the GET create and is told apart by HTTP method; the body is bound to "model" and
   * checked by the validator from initBinder.
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String, @Valid @ModelAttribute("model") securityService: SecurityServiceType, result: BindingResult, attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler {
      override def success() = {
        typeDao.create(securityService, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)

        redirect(domainName)
      }

      override def error() = {
        model.addAttribute("createMode", true)

        addError(getMessage("common.config.create.fail"))
        goToPage()
      }
    })

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String, @Valid @ModelAttribute("model") securityService: SecurityServiceType, result: BindingResult, attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler {
      override def success() = {
        typeDao.update(securityService, domainName, classname)
        addInfo(getMessage("common.config.update.success"), attributes)

        redirect(domainName)
      }

      override def error() = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String, attributes: RedirectAttributes): String =
    // No BindingResult is passed because delete binds no form, and the handler is given the
    // redirect attributes.
    doAction(new DefaultActionHandler(attributes) {
      override def success() = {
        typeDao.delete(domainName, classname)
        addInfo(getMessage("common.config.delete.success", classname), attributes)

        redirect(domainName)
      }

      override def error() = {
        addError(getMessage("common.config.delete.fail", classname))
        goToPage()
      }
    })

  /**
   * buildUri is given the list page template and the domain name for its {domainName} placeholder.
   */
  private def redirect(domainName: String): String = buildUri("redirect:/security/{domainName}/securityservice/credentialverification", domainName)
  /**
   * Every handler shows this one layout view for both the create form and the edit form.
   */
  private def goToPage(): String = "layout:security/manager/securityservice/credentialverification/verificationserviceEdit"
}
