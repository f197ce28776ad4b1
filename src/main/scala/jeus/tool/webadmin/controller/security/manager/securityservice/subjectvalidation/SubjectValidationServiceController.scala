/*
 * Spring MVC controller for one domain's custom subject validation services, served through a
 * single edit page: GET shows an existing entry or a blank one, PUT creates, POST updates and
 * DELETE removes, with all storage handled by the injected DAO. Before each "model" binding,
 * initBinder installs a validator built from the domain's current entries and an editor for the
 * property list. Successful writes redirect to the subject validation overview with an info
 * message, while failed ones render the edit page again with an error.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.subjectvalidation

import java.util

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.subjectvalidation.SecurityServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeListValidator
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

/**
  * Controller for custom subject validation services
  */
@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/subject/service"))
class SubjectValidationServiceController extends BaseController{

  /**
   * Form field name that the custom list editor is registered for in initBinder.
   */
  private val PROPERTY = "property"

  @Autowired
  private var typeDao : SecurityServiceTypeDao = _


  /**
   * Runs before each binding of the "model" attribute; createMode is false unless the request
   * carries it, so the validator works in update mode by default.
   */
  @InitBinder(value=Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String,
                 @RequestParam(value ="createMode", required = false) createMode: Boolean) : Unit = {
    // The validator is given every entry currently stored for the domain, so the submitted entry
    // is checked against that list according to createMode.
    val validator = new SecurityServiceTypeListValidator(createMode, typeDao.findAll(domainName))
    binder.setValidator(validator)

    // Binds the submitted "property" field into a java.util.List through the custom editor instead
    // of default conversion.
    binder.registerCustomEditor(classOf[util.List[_]], PROPERTY, new ListOfSecurityServicePropertyTypePropertyEditor)
  }


  @RequestMapping(value=Array("/{classdomainName}"), method=Array(RequestMethod.GET))
  def read(model: Model, attributes : RedirectAttributes,  @PathVariable("domainName") domainName: String,
           @PathVariable("classdomainName") classdomainName: String) : String = {
    // The first block loads the named entry and renders the edit page; the second adds a "goto
    // fail" error naming the domain and redirects to the overview.
    read({
      val securityService: SecurityServiceType = typeDao.findWithException(true, domainName, classdomainName)
      model.addAttribute("model", securityService)
      addHistory("history.security.subject-validation.custom-subject-validation-service");
      goToPage
    }, {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      redirect(domainName)
    })
  }

  /**
   * Chosen by GET requests carrying a "create" parameter; it renders an empty entry with
   * createMode set so the page works as a creation form.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params=Array("create"))
  def create(model : Model, @PathVariable("domainName") domainName: String) : String = {
    model.addAttribute("model", new SecurityServiceType)
    model.addAttribute("createMode", true)
    goToPage
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String,
             @ModelAttribute("model") @Valid securityService : SecurityServiceType,
             result: BindingResult, attributes :RedirectAttributes) : String = {
    // The success path stores the new entry and redirects; the error path sets createMode again so
    // the page shown is still the creation form.
    doAction(result, new DefaultActionHandler {
      override def success() : String = {
        typeDao.create(securityService, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      override def error() : String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage
      }
    })
  }

  @RequestMapping(value=Array("/{classdomainName}"), method=Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @PathVariable("classdomainName") classdomainName: String,
             @ModelAttribute("model") @Valid securityService : SecurityServiceType, result: BindingResult, attributes :RedirectAttributes) : String = {
    // On success the entry named in the path is replaced by the submitted one; on error the edit
    // page is shown without createMode.
    doAction(result, new DefaultActionHandler {
      override def success() : String = {
        typeDao.update(securityService, domainName, classdomainName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error() : String = {
        addError(getMessage("common.config.update.fail"))
        goToPage
      }
    })
  }

  @RequestMapping(value=Array("/{classdomainName}"), method=Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String, @PathVariable("classdomainName") classdomainName: String, attributes: RedirectAttributes) : String = {
    // No form is bound here, so the handler is built with the redirect attributes rather than a
    // BindingResult.
    doAction(new DefaultActionHandler(attributes) {
      override def success() : String = {
        typeDao.delete(domainName, classdomainName)
        addInfo(getMessage("common.config.delete.success", classdomainName), attributes)
        redirect(domainName)
      }

      override def error() : String = {
        addError(getMessage("common.config.delete.fail", classdomainName))
        goToPage
      }
    })
  }

  /**
   * Builds the redirect to the domain's subject validation overview, with domainName passed for
   * the {domainName} placeholder.
   */
  private def redirect(domainName: String) = buildUri("redirect:/security/{domainName}/securityservice/subject", domainName)

  /**
   * The one view rendered by read, by the create form and by every error path.
   */
  private def goToPage(): String = "layout:security/manager/securityservice/subjectvalidation/subjectserviceEdit"
}
