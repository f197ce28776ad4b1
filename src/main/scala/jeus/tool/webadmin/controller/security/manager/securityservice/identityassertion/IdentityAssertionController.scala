/*
 * Serves the web admin page for a domain's identity assertion settings under
 * /security/{domainName}/securityservice/identity. A GET loads the IdentityAssertionType through
 * the DAO and shows it as "model". A POST binds the form into the object, checks it with the
 * validator set in initBinder and saves it. A POST that carries a delete parameter removes the
 * settings. Successful writes redirect back to this URL with a message, and failed writes return
 * the edit view.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.identityassertion

import java.util

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.identityassertion.IdentityAssertionTypeDao
import jeus.tool.webadmin.validator.security.manager.securityservice.identityassertion.IdentityAssertionTypeValidator
import jeus.xml.binding.jeusDD.IdentityAssertionType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/identity"))
class IdentityAssertionController extends BaseController {
    /**
     * Injected by Spring; every handler reads and writes this domain's identity assertion config
     * only through this DAO.
     */
    @Autowired private var typeDao: IdentityAssertionTypeDao = _

    /**
     * Applies only when binding the "model" attribute, so the validator and editors act on the
     * update form alone. The two editors handle list-typed properties at these exact paths, so a
     * path renamed in the form or in the bound type would lose its conversion.
     */
    @InitBinder(value = Array("model"))
    def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String): Unit = {
        val validator = new IdentityAssertionTypeValidator()
        binder.setValidator(validator)
        binder.registerCustomEditor(classOf[util.List[_]], "defaultIdentityAssertionService.x509IdentityAssertion.customUserMapper.property", new ListOfSecurityServicePropertyTypePropertyEditor())
        binder.registerCustomEditor(classOf[util.List[_]], "customIdentityAssertionService.property", new ListOfSecurityServicePropertyTypePropertyEditor())
    }

    @RequestMapping(method = Array(RequestMethod.GET))
    def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
        // The first block loads the config, exposes it as "model" and returns the edit view. The
        // second block records a goto-fail message naming the domain and redirects to the security
        // index.
        read({
            val identityAssertion: IdentityAssertionType = typeDao.findWithException(true, domainName)
            model.addAttribute("model", identityAssertion)
            addHistory("history.security.identity-assertion")

            goToPage
        }, {
            addError(getMessage("common.config.goto.fail", domainName), attributes)

            "redirect:/security"
        })
    }

    @RequestMapping(method = Array(RequestMethod.POST))
    def update(@PathVariable("domainName") domainName: String,
               @ModelAttribute("model") @Valid identityAssertion: IdentityAssertionType,
               result: BindingResult, attributes: RedirectAttributes): String = {
        doAction(result, new DefaultActionHandler() {
            // This call sits in the anonymous class body, so it runs when the handler is
            // constructed, before doAction chooses between success and error.
            typeDao.findWithException(true, domainName)

            override def success(): String = {
                typeDao.update(identityAssertion, domainName)
                addInfo(getMessage("common.config.update.success"), attributes)
                redirect(domainName)
            }

            // Returns the view rather than a redirect, so the bound object and its binding errors
            // stay in the request for the form to show.
            override def error(): String = {
                addError(getMessage("common.config.update.fail"))
                goToPage
            }
        })
    }

    @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
    def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
        doAction(new DefaultActionHandler(attributes) {
            override def success(): String = {
                typeDao.delete(domainName)
                addInfo(getMessage("common.config.delete.success", "Identity Assertion"), attributes)
                redirect(domainName)
            }

            override def error(): String = {
                addError(getMessage("common.config.delete.fail", "Identity Assertion"))
                goToPage
            }
        })
    }

    private def redirect(domainName: String): String = {
        buildUri("redirect:/security/{domainName}/securityservice/identity", domainName)
    }

    private def goToPage(): String = {
        "layout:security/manager/securityservice/identityassertion/identityassertion"
    }

}
