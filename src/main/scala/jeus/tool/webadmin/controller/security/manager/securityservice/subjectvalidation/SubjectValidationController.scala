/*
 * Serves the web admin page for a domain's subject validation settings under
 * /security/{domainName}/securityservice/subject. Before each handler runs, getModel loads the
 * current SubjectValidationType into the "model" attribute. A POST therefore binds form fields
 * onto that loaded object and checks it with the validator set in initBinder. A GET also fetches
 * security services from the second DAO for the page, and a POST that carries a delete parameter
 * removes the settings.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.subjectvalidation

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.securityservice.subjectvalidation.{SecurityServiceTypeDao, SubjectValidationTypeDao}
import jeus.tool.webadmin.validator.security.manager.securityservice.SubjectValidationTypeValidator
import jeus.xml.binding.jeusDD.SubjectValidationType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/subject"))
class SubjectValidationController extends BaseController{
    @Autowired private var typeDao: SubjectValidationTypeDao = _
    /**
     * Supplies the subjectValidationList that read puts on the page.
     */
    @Autowired private var subTypeDao: SecurityServiceTypeDao = _

    @InitBinder(value = Array("model"))
    def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String): Unit = {
        val validator = new SubjectValidationTypeValidator
        binder.setValidator(validator)
    }

    /**
     * Spring calls this before every request handler in this controller, including delete, so each
     * request reads the config first. On update, form values are bound onto this loaded object, so
     * fields the form does not send keep their stored values.
     */
    @ModelAttribute("model")
    def getModel(@PathVariable("domainName") domainName: String): SubjectValidationType = {
        typeDao.find(true, domainName)
    }

    @RequestMapping(method = Array(RequestMethod.GET))
    def read(model: Model, attributes: RedirectAttributes,  @PathVariable("domainName") domainName: String): String = {
        read({
            // The result is discarded because getModel has already put the object in the model.
            // The call is kept as a lookup check before the list is loaded.
            typeDao.findWithException(true, domainName)
            val subjectValidationList = subTypeDao.findAll(domainName)
            model.addAttribute("subjectValidationList", subjectValidationList)

            addHistory("history.security.subject-validation")
            goToPage
        }, {
            addError(getMessage("common.config.goto.fail", domainName), attributes)
            "redirect:/security"
        })
    }

    @RequestMapping(method = Array(RequestMethod.POST))
    def update(@PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid subjectValidation: SubjectValidationType,
               result: BindingResult, attributes: RedirectAttributes): String = {
        doAction(result, new DefaultActionHandler() {
            // Runs when the anonymous handler is constructed, before doAction decides between
            // success and error.
            typeDao.findWithException(true, domainName)
            override def success(): String = {
                typeDao.update(subjectValidation, domainName)
                addInfo(getMessage("common.config.update.success"), attributes)
                redirect(domainName)
            }

            override def error(): String = {
                addError(getMessage("common.config.update.fail"))
                goToPage
            }
        })
    }

    /**
     * Spring sends a POST here instead of to update when it carries a delete parameter, because
     * this mapping is the more specific one.
     */
    @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
    def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
        doAction(new DefaultActionHandler(attributes) {
            override def success(): String = {
                typeDao.delete(domainName)
                addInfo(getMessage("common.config.delete.success", "Subject Validation"), attributes)
                redirect(domainName)
            }

            override def error(): String = {
                addError(getMessage("common.config.delete.fail", "Subject Validation"))
                goToPage
            }
        })
    }

    private def redirect(domainName: String): String = {
        buildUri("redirect:/security/{domainName}/securityservice/subject", domainName)
    }
    private def goToPage(): String = {
        "layout:security/manager/securityservice/subjectvalidation/subjectEdit"
    }

}
