/*
 * Serves the web-admin pages that read, create, update and delete the audit security services of
 * one domain, with the domain taken from the URL path. The HTTP method picks the action, and all
 * data access goes through the injected SecurityServiceTypeDao. Every handler ends in one of two
 * places: a redirect to the domain's audit page on success, or the shared edit view otherwise.
 * Before any "model" attribute is bound, initBinder installs a validator built from the domain's
 * existing services and a list editor for the property field.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.audit

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.audit.SecurityServiceTypeDao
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
@RequestMapping(Array("/security/{domainName}/securityservice/audit/service"))
class AuditServiceController extends BaseController {

  @Autowired
  private var typeDao: SecurityServiceTypeDao = _

  /**
   * Runs for each request that binds the "model" attribute, so the validator always sees the
   * current services of the domain and the current createMode flag. An absent createMode parameter
   * binds as false, which is the update case.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator: SecurityServiceTypeListValidator = new SecurityServiceTypeListValidator(createMode, typeDao.findAll(domainName))
    binder.setValidator(validator)
    // PROPERTY is set in the constructor, so it already holds its value when Spring calls this
    // binder hook.
    binder.registerCustomEditor(classOf[java.util.List[_]], PROPERTY, new ListOfSecurityServicePropertyTypePropertyEditor)
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String,
           @PathVariable("classname") classname: String): String = {
    // Passes an action block and an error block to the inherited read helper. The error block
    // reports which classname failed and sends the user back to the audit page.
    read(
      action = {
        val securityService: SecurityServiceType = typeDao.findWithException(true, domainName, classname)
        model.addAttribute("model", securityService)
        addHistory("history.security.audit.service")

        goToPage()
      },
      error = {
        addError(getMessage("common.config.goto.fail", classname), attributes)
        redirect(domainName)
      }
    )
  }

  /**
   * The GET with a "create" parameter only opens an empty form. The PUT handler below is what
   * actually stores the new service.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    create(
      action = {
        model.addAttribute("model", new SecurityServiceType)
        // The edit view is shared with update, so this flag marks the form as a create form. The
        // PUT error path sets it again for the same reason.
        model.addAttribute("createMode", true)
        goToPage()
      },
      noLock = {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(domainName)
      }
    )
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String,
             @ModelAttribute("model") @javax.validation.Valid securityService: SecurityServiceType, result: BindingResult, attributes: RedirectAttributes): String = {
    // Spring has already run the validator from initBinder on securityService, and its outcome is
    // in result. doAction receives that result together with the success and error paths.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.create(securityService, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        // The success message goes into the redirect attributes so it is still there after the
        // redirect. The error path adds its message without them because it renders the view
        // directly.
        redirect(domainName)
      }

      override def error(): String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String,
             @ModelAttribute("model") @javax.validation.Valid securityService: SecurityServiceType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.update(securityService, domainName, classname)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String, @PathVariable("classname") classname: String,
             attributes: RedirectAttributes): String = {
    // Delete has no bound model and so no BindingResult. The handler is built with the redirect
    // attributes instead.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        typeDao.delete(domainName, classname)
        addInfo(getMessage("common.config.delete.success", classname), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", classname))
        goToPage()
      }
    })
  }

  /**
   * Fills the {domainName} placeholder, so /security/d1/... is produced for domain "d1".
   */
  private def redirect(domainName: String): String = buildUri("redirect:/security/{domainName}/securityservice/audit", domainName)

  private def goToPage(): String = "layout:security/manager/securityservice/audit/auditserviceEdit"

  private val PROPERTY: String = "property"
}
