/*
 * Serves the custom authentication service form of one security domain. A GET puts the domain's
 * SecurityServiceType, fetched with create = true, into "model" and renders the edit layout. A
 * POST binds, validates and stores the form, and a POST with a "delete" parameter removes it.
 * Successes flash a message and redirect back here, while failures re-render the layout.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.authentication

import java.util

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.security.manager.securityservice.authentication.SecurityServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.SecurityServiceTypeValidator
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.xml.binding.jeusDD.SecurityServiceType

@Controller
@RequestMapping(
  Array("/security/{domainName}/securityservice/custom")
)
class CustomAuthenticationController extends BaseController {

  @Autowired private var typeDao: SecurityServiceTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    binder.setValidator(new SecurityServiceTypeValidator)
    binder.registerCustomEditor(classOf[util.List[_]], PROPERTY, new ListOfSecurityServicePropertyTypePropertyEditor) }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = read {
    val securityService = typeDao.findWithException(create = true, domainName)
    model.addAttribute("model", securityService)
    addHistory("history.security.authentication.custom-authentication-service")
    getLayout
  } {
    addError(getMessage("common.config.goto.fail", domainName), attributes)
    "redirect:/security"
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid securityService: SecurityServiceType,
             result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    // This runs while the anonymous handler is built, before doAction calls success or error, and
    // its result is not kept.
    typeDao.findWithException(create = true, domainName)

    override def success(): String = {
      // create, not update: it also adds the <authentication> a new security domain lacks
      typeDao.create(securityService, domainName)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(domainName) }

    override def error(): String = {
      // This path renders a view instead of redirecting, so the message is added without the
      // redirect attributes.
      addError(getMessage("common.config.update.fail"))
      getLayout } })

  /**
   * The URL is the same as update's, and Spring picks this mapping only when the POST carries a
   * "delete" parameter.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success() = {
      typeDao.delete(domainName)
      addInfo(getMessage("common.config.delete.success", "Custom Authentication Service"), attributes)
      redirect(domainName) }

    override def error() = {
      addError(getMessage("common.config.delete.fail", "Custom Authentication Service"))
      getLayout } })

  /**
   * This points at this controller's own mapping, so the browser's follow-up GET makes read reload
   * the stored data.
   */
  private def redirect(domainName: String) = buildUri("redirect:/security/{domainName}/securityservice/custom", domainName)

  private def getLayout(): String = "layout:security/manager/securityservice/authentication/customserviceEdit"

  private val PROPERTY: String = "property"

}
