/*
 * Serves the web admin page for a domain's custom authorization security service. A GET loads the
 * domain's SecurityServiceType into the model and shows the edit layout, a POST saves the bound
 * form, and a POST with a delete parameter removes the service. All three call
 * SecurityServiceTypeDao with the domain name taken from the URL. A successful save or delete adds
 * an info message and redirects back to this page, a failed one shows the edit layout again, and a
 * failed read redirects to /security. The "model" binder setup supplies the validator and the
 * property-list editor that the update form depends on.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.authorization

import java.util

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.authorization.SecurityServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeValidator
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/authorization/custom"))
class CustomAuthorizationController extends BaseController {
  /**
   * Name of the form field on the bound SecurityServiceType whose value goes through the list
   * editor registered in initBinder.
   */
  private val PROPERTY = "property"

  @Autowired
  private var typeDao: SecurityServiceTypeDao = _

  /**
   * Scoped to the "model" attribute, so the validator and editor act only on the form object bound
   * in update.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String): Unit = {
    val validator = new SecurityServiceTypeValidator
    binder.setValidator(validator)
    binder.registerCustomEditor(classOf[util.List[_]], PROPERTY, new ListOfSecurityServicePropertyTypePropertyEditor)
  }

  /**
   * The edit page and the redirect after a successful update or delete both land on this GET
   * mapping.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    def success = {
      val securityService: SecurityServiceType = typeDao.findWithException(true, domainName)

      model.addAttribute("model", securityService)

      addHistory("history.security.authorization.custom-authorization-service")
      goToPage()
    }

    def error = {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      "redirect:/security"
    }

    read(success, error)
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @Valid @ModelAttribute("model") securityService: SecurityServiceType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    // The BindingResult from the @Valid model is handed to doAction together with the handler.
    doAction(result, new DefaultActionHandler {
      // fails early when the configuration does not exist
      typeDao.findWithException(true, domainName)

      override def success(): String = {
        // create, not update: it also adds the <authorization> a new security domain lacks
        typeDao.create(securityService, domainName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  /**
   * Spring prefers this mapping for POSTs carrying a delete parameter because its condition is
   * more specific, and other POSTs fall to update.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        typeDao.delete(domainName)
        addInfo(getMessage("common.config.delete.success", "Custom Authorization Service"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", "Custom Authorization Service"))
        goToPage()
      }
    })
  }

  /**
   * Points at this controller's own GET mapping for the same domain, so the page reloads after a
   * save or delete.
   */
  private def redirect(domainName: String): String = {
    buildUri("redirect:/security/{domainName}/securityservice/authorization/custom", domainName)
  }

  /**
   * The layout view returned by a successful read and by a failed update or delete.
   */
  private def goToPage(): String = {
    "layout:security/manager/securityservice/authorization/customEdit"
  }
}
