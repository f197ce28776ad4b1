/*
 * Spring MVC controller that lets an administrator view, add, change and remove a custom
 * credential mapping security service entry for one domain, all under a single domain-scoped URL.
 * Each entry is bound to the "model" attribute as a SecurityServiceType, and initBinder attaches a
 * validator and a property-list editor to that binding first. GET serves an existing entry or an
 * empty form, while PUT, POST and DELETE hand their work to doAction with a DefaultActionHandler.
 * A successful change redirects to the credential mapping overview, and a failed change re-renders
 * the same edit page with an error message.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.credentialmapping

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.credentialmapping.SecurityServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeListValidator
import jeus.xml.binding.jeusDD.{SecurityServicePropertyType, SecurityServiceType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/security/{domainName}/securityservice/credentialmapping/service"))
class CredentialMappingServiceController extends BaseController {
  /**
   * Field name on SecurityServiceType whose list of SecurityServicePropertyType values is
   * converted by the custom editor registered in initBinder.
   */
  private val PROPERTY: String = "property"

  @Autowired private var typeDao: SecurityServiceTypeDao = _

  /**
   * Runs only for binding of the "model" attribute, so the validator and editor apply to the PUT
   * and POST forms but not to DELETE.
   */
  @InitBinder(value = Array("model")) def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String,
                                                     @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // Every binding loads all service entries of the domain through findAll and hands them to the
    // validator together with the optional createMode request parameter, so each validated request
    // costs one DAO read.
    val validator: SecurityServiceTypeListValidator = new SecurityServiceTypeListValidator(createMode = createMode, this.typeDao.findAll(domainName))
    binder.setValidator(validator)
    binder.registerCustomEditor(classOf[java.util.List[SecurityServicePropertyType]], PROPERTY, new ListOfSecurityServicePropertyTypePropertyEditor())
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes,
           @PathVariable("domainName") domainName: String,
           @PathVariable("classname") classname: String): String = {

    read(action = {
      val securityService = this.typeDao.findWithException(true, domainName, classname)
      model.addAttribute("model", securityService)
      // A history entry is recorded only when the lookup succeeds; the error branch records none.
      this.addHistory("history.security.credential-mapping.custom-credential-mapping-service")
      this.goToPage
    }, error = {
      // On failure the user goes back to the overview with a message naming the domain instead of
      // seeing an empty edit page.
      this.addError(getMessage("common.config.goto.fail", domainName), attributes)
      this.redirect(domainName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes,
             @PathVariable("domainName") domainName: String): String = {
    create(action = {
      model.addAttribute("model", new SecurityServiceType())
      // The edit page is given createMode true here, and the PUT error branch sets it again so a
      // form re-shown after failed validation stays in create mode.
      model.addAttribute("createMode", true)
      this.goToPage
    }, noLock = {
      this.addError(getMessage("common.config.lock.release"), attributes)
      this.redirect(domainName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model,
             @PathVariable("domainName") domainName: String,
             @ModelAttribute("model") @Valid securityService: SecurityServiceType, result: BindingResult,
             attributes: RedirectAttributes): String = {
    this.doAction(result, new DefaultActionHandler() {
      override def success: String = {
        typeDao.create(securityService, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      override def error: String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage
      }
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String,
             @PathVariable("classname") classname: String,
             @ModelAttribute("model") @Valid securityService: SecurityServiceType, result: BindingResult,
             attributes: RedirectAttributes): String = {
    this.doAction(result, new DefaultActionHandler() {
      override def success: String = {
        typeDao.update(securityService, domainName, classname)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error: String = {
        addError(getMessage("common.config.update.fail"))
        goToPage
      }
    })
  }

  @RequestMapping(value = Array("/{classname}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String,
             @PathVariable("classname") classname: String,
             attributes: RedirectAttributes): String = {
    // There is no BindingResult here, so the handler is built from the redirect attributes alone.
    this.doAction(new DefaultActionHandler(attributes) {
      override def success: String = {
        typeDao.delete(domainName, classname)
        addInfo(getMessage("common.config.delete.success", classname), attributes)
        redirect(domainName)
      }

      override def error: String = {
        addError(getMessage("common.config.delete.fail", classname))
        goToPage
      }
    })
  }

  /**
   * All successful actions return here; the template's {domainName} placeholder is passed to
   * buildUri together with the domain name.
   */
  private def redirect(domainName: String): String = {
    buildUri("redirect:/security/{domainName}/securityservice/credentialmapping", domainName)
  }

  /**
   * The single edit view shared by read, the create form and every error branch that re-renders
   * the page.
   */
  private def goToPage(): String = "layout:security/manager/securityservice/credentialmapping/mappingserviceEdit"
}
