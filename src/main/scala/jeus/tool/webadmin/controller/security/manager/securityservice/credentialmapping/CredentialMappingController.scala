/*
 * Spring MVC controller for one security domain's credential-mapping settings, with the domain
 * taken from the URL path. Before each handler it loads the "model" attribute through the
 * credential-mapping DAO, and it attaches a new validator when that attribute is bound. GET shows
 * the edit page with the list from the service-type DAO, POST saves the bound object, and POST
 * with a "delete" parameter removes it. On success it redirects back to the same URL with a flash
 * message; on failure it re-renders the edit view, or for GET redirects to the security page.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.credentialmapping

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.securityservice.credentialmapping.{CredentialMappingTypeDao, SecurityServiceTypeDao}
import jeus.tool.webadmin.validator.security.manager.securityservice.CredentialMappingTypeValidator
import jeus.xml.binding.jeusDD.CredentialMappingType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/security/{domainName}/securityservice/credentialmapping"))
class CredentialMappingController extends BaseController {
    @Autowired private var typeDao: CredentialMappingTypeDao = _

    @Autowired private var subTypeDao: SecurityServiceTypeDao = _

    @InitBinder(value = Array("model"))
    def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
        val validator: CredentialMappingTypeValidator = new CredentialMappingTypeValidator
        binder.setValidator(validator)
    }

    @ModelAttribute(value = "model")
    def getModel(@PathVariable("domainName") domainName: String): CredentialMappingType = {
        // Spring binds the POST form onto the object this lookup returns, so update edits the
        // domain's current settings rather than a blank instance.
        return typeDao.find(true, domainName)
    }

    @RequestMapping(method = Array(RequestMethod.GET))
    def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
        read({
            // The return value is discarded; only whether the lookup throws matters, which sends
            // control to the second block instead.
            typeDao.findWithException(true, domainName)
            val credentialMappingList = subTypeDao.findAll(domainName)
            model.addAttribute("credentialMappingList", credentialMappingList)
            addHistory("history.security.credential-mapping")
            goToPage()
        }, {
            addError(getMessage("common.config.goto.fail", domainName), attributes)
            "redirect:/security"
        })
    }

    @RequestMapping(method = Array(RequestMethod.POST))
    def update(@PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid credentialMapping: CredentialMappingType,
               result: BindingResult, attributes: RedirectAttributes): String = {
        // This check runs outside doAction, so a failure here does not go through the handler's
        // error path.
        typeDao.findWithException(true, domainName)
        doAction(result, new DefaultActionHandler() {
            def success: String = {
                typeDao.update(credentialMapping, domainName)
                addInfo(getMessage("common.config.update.success"), attributes)
                return redirect(domainName)
            }

            def error: String = {
                // Nothing is passed as attributes because no redirect follows, and rendering the
                // page directly keeps the binding errors visible to the view.
                addError(getMessage("common.config.update.fail"))
                return goToPage()
            }
        })
    }

    @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
    def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
        // No BindingResult is passed, since delete binds no form data.
        doAction(new DefaultActionHandler(attributes) {
            def success: String = {
                typeDao.delete(domainName)
                addInfo(getMessage("common.config.delete.success", "Credential Mapping"), attributes)
                return redirect(domainName)
            }

            def error: String = {
                addError(getMessage("common.config.delete.fail", "Credential Mapping"))
                return goToPage()
            }
        })
    }

    private def redirect(domainName: String): String = {
        // The domainName argument fills the {domainName} placeholder, so the redirect returns to
        // this controller's own GET.
        return buildUri("redirect:/security/{domainName}/securityservice/credentialmapping", domainName)
    }

    private def goToPage(): String = {
        // This one view is shared by the GET handler and the error paths of update and delete.
        return "layout:security/manager/securityservice/credentialmapping/mappingEdit"
    }
}
