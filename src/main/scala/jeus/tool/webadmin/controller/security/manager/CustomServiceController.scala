/*
 * Serves a web admin page that lists, shows, creates, updates and deletes the custom security
 * services of one security domain, under /security/{domainName}/customservice. Each handler calls
 * typeDao for the domain's services and wraps its work in the base-class helpers read, create or
 * doAction, passing one block for the normal path and one for the fallback. The "model" form
 * object is bound through initBinder, which installs a validator and a list editor. Writes
 * redirect back to the domain's page with a message, and failed writes render the edit layout
 * again.
 */
package jeus.tool.webadmin.controller.security.manager

import java.util
import javax.validation.Valid

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.SecurityDomainTypeDao
import jeus.tool.webadmin.dao.security.manager.SecurityServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeListValidator
import jeus.xml.binding.jeusDD.SecurityServiceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/security/{domainName}/customservice"))
class CustomServiceController extends BaseController {
  /**
   * Form field name that gets the custom list editor in initBinder.
   */
  private val PROPERTY = "property"

  @Autowired private var typeDao: SecurityServiceTypeDao = _
  @Autowired private var domainDao: SecurityDomainTypeDao = _

  /**
   * Applies only when the "model" attribute is bound, which happens in the PUT and POST handlers.
   * createMode is a primitive Boolean, so Spring binds false when the parameter is absent.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    // The validator is built again on every binding, with createMode and a fresh list of the
    // domain's current services.
    val validator: SecurityServiceTypeListValidator = new SecurityServiceTypeListValidator(createMode, typeDao.findAll(domainName))
    binder.setValidator(validator)

    // The editor is scoped to the "property" path, so other List fields bind with the default
    // editors.
    binder.registerCustomEditor(classOf[util.List[_]], PROPERTY, new ListOfSecurityServicePropertyTypePropertyEditor)
  }

  /**
   * Spring runs this before each handler here, so the view always gets securityServiceList;
   * create's success block also calls it directly.
   */
  @ModelAttribute(value = "securityServiceList")
  def getSecurityServices(@PathVariable("domainName") domainName: String): List[SecurityServiceType] = {
    typeDao.findAll(domainName)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    // The list returned here is discarded; the page shows the securityServiceList attribute
    // instead.
    read({
      typeDao.findAllWithException(domainName)
      addHistory("history.security.manager.custom-service")
      goToPage()
    }, {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      "redirect:/security"
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String,
           @PathVariable("classname") classname: String): String = {
    read({
      val securityService: SecurityServiceType = typeDao.findWithException(true, domainName, classname)
      model.addAttribute("model", securityService)
      addHistory("history.security.manager.custom-service")
      goToPage()
    }, {
      addError(getMessage("common.config.goto.fail", classname), attributes)
      // A missing service sends the user back to the domain's list, not to /security.
      redirect(domainName)
    })
  }

  /**
   * The "create" parameter separates this from the plain list GET on the same path, as in GET
   * .../customservice?create.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    create({
      model.addAttribute("model", new SecurityServiceType)
      model.addAttribute("createMode", true: java.lang.Boolean)
      goToPage()
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid securityService: SecurityServiceType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    // Passing the BindingResult lets @Valid errors from the validator route to error() instead of
    // success().
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        val securityDomain = domainDao.find(domainName)
        // The list is read at this point, before the new service is stored. An empty Scala List
        // equals Nil, so the clearing branch runs only when the domain has no services yet.
        val securityServiceList = getSecurityServices(domainName)
        // With no services configured yet, clear the domain's existing security service settings first
        if (securityServiceList == Nil) {
          securityDomain.setAudit(null)
          securityDomain.setAuthentication(null)
          securityDomain.setAuthorization(null)
          securityDomain.setCredentialMapping(null)
          securityDomain.setCredentialVerification(null)
          securityDomain.setIdentityAssertion(null)
          securityDomain.setSubjectValidation(null)
          domainDao.update(securityDomain, domainName)
          addInfo(getMessage("common.config.delete.success", "Security Service"), attributes)
        }
        // The new service is created in both cases; when the list was empty, this happens after
        // the cleared domain has been saved.
        typeDao.create(securityService, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      def error(): String = {
        model.addAttribute("model", securityService)
        // createMode is set again so the page that is rendered again stays in create mode.
        model.addAttribute("createMode", true: java.lang.Boolean)
        addError(getMessage("common.config.create.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.POST))
  def update(model: Model, @PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String,
             @ModelAttribute("model") @Valid securityService: SecurityServiceType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        // The classname from the path picks the stored entry that the bound object replaces.
        typeDao.update(securityService, domainName, classname)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      def error(): String = {
        model.addAttribute("model", securityService)
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String, attributes: RedirectAttributes): String = {
    // Delete has no form body, so there is no BindingResult, and the handler is built with the
    // redirect attributes.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        typeDao.delete(domainName, classname)
        addInfo(getMessage("common.config.delete.success", classname), attributes)
        redirect(domainName)
      }

      def error(): String = {
        // The page is rendered directly, so the error is added without the redirect attributes.
        addError(getMessage("common.config.delete.fail", classname))
        goToPage()
      }
    })
  }

  private def redirect(domainName: String): String = {
    // buildUri is given domainName for the {domainName} placeholder, so every redirect returns to
    // the list page of the same domain.
    buildUri("redirect:/security/{domainName}/customservice", domainName)
  }

  /**
   * One layout serves the list, detail, create and error views.
   */
  private def goToPage(): String = {
    "layout:security/manager/customserviceEdit"
  }
}
