/*
 * Edits a domain's audit configuration under the security service, with the domain name taken from
 * the URL. Before each handler, getModel loads the stored audit configuration into the "model"
 * attribute. A GET then shows that configuration, and a POST binds the submitted fields onto the
 * loaded object before validation. A GET also lists what SecurityServiceTypeDao.findAll returns
 * for the domain as "auditList". A POST saves and redirects or re-renders with an error, and a
 * POST with a delete parameter removes the configuration.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.audit

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.securityservice.audit.{AuditTypeDao, SecurityServiceTypeDao}
import jeus.tool.webadmin.validator.security.manager.securityservice.AuditTypeValidator
import jeus.xml.binding.jeusDD.AuditType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/audit"))
class AuditController extends BaseController {

  @Autowired private var typeDao: AuditTypeDao = _
  @Autowired private var subTypeDao: SecurityServiceTypeDao = _

  @InitBinder(Array("model")) def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    val validator: AuditTypeValidator = new AuditTypeValidator
    binder.setValidator(validator)
  }

  @ModelAttribute("model") def getModel(@PathVariable("domainName") domainName: String): AuditType = typeDao.find(true, domainName)

  @RequestMapping(method=Array(RequestMethod.GET)) def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    this.read(
      action = {
        // The return value is discarded. getModel used find, and this repeats the lookup through
        // findWithException before the list is fetched.
        typeDao.findWithException(true, domainName)
        val auditList = subTypeDao.findAll(domainName)
        model.addAttribute("auditList", auditList)

        this.addHistory("history.security.audit")
        this.goToPage
      },
      error = {
        this.addError(this.getMessage("common.config.goto.fail", domainName), attributes)

        "redirect:/security"
      })
  }

  @RequestMapping(method=Array(RequestMethod.POST)) def update(@PathVariable("domainName") domainName: String,
                                                               @ModelAttribute("model") @Valid audit: AuditType,
                                                               result: BindingResult,
                                                               attributes: RedirectAttributes): String = {
    this.doAction(result, new DefaultActionHandler {
      // fails when the domain has no audit configuration
      typeDao.findWithException(true, domainName)
      def success: String = {
        typeDao.update(audit, domainName)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      def error: String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  /**
   * A POST with a delete parameter is matched here rather than by update. Unlike update, this
   * passes no BindingResult to doAction, and getModel still loads "model" for the request.
   */
  @RequestMapping(method=Array(RequestMethod.POST), params=Array("delete")) def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
    this.doAction(new DefaultActionHandler(attributes) {
      def success: String = {
        typeDao.delete(domainName)

        addInfo(getMessage("common.config.delete.success", "model"), attributes)
        redirect(domainName)
      }

      def error: String = {
        addError(getMessage("common.config.delete.fail", "model"))
        goToPage()
      }
    })
  }

  private def redirect(domainName: String) =
    this.buildUri("redirect:/security/{domainName}/securityservice/audit", domainName)

  private def goToPage() = "layout:security/manager/securityservice/audit/auditEdit"
}
