/*
 * Serves the JAAS login config form of one security domain. getModel runs before every handler and
 * puts the domain's JaasLoginConfigType into "model". The GET therefore only adds the login module
 * list and renders the page, and the update POST binds into that fetched object before validating
 * and storing it. A POST with a "delete" parameter removes the config. Successes flash a message
 * and redirect here, while failures re-render the page.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.authentication

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.securityservice.authentication.{JaasLoginConfigTypeDao, LoginModuleTypeDao}
import jeus.tool.webadmin.validator.security.manager.securityservice.authentication.JaasLoginConfigTypeValidator
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.xml.binding.jeusDD.JaasLoginConfigType

@Controller
@RequestMapping(
  Array("/security/{domainName}/securityservice/jaas")
)
class JaasLoginConfigController extends BaseController {

  @Autowired private var typeDao: JaasLoginConfigTypeDao = _
  @Autowired private var moduleTypeDao: LoginModuleTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    binder.setValidator(new JaasLoginConfigTypeValidator())
  }

  /**
   * Spring calls this before each handler in this controller, so the view always has "model" and
   * update's binding starts from the stored values.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("domainName") domainName: String) = typeDao.find(create = true, domainName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = read {
    // Only the call's effect matters here, because its result is discarded and the model comes
    // from getModel.
    typeDao.findWithException(create = true, domainName)
    val loginModuleList = moduleTypeDao.findAll(domainName)
    model.addAttribute("loginModuleList", loginModuleList)
    addHistory("history.security.authentication.jaas-login-config")
    goToPage } {
    addError(getMessage("common.config.goto.fail", domainName), attributes)
    "redirect:/security" }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid jaasLoginConfig: JaasLoginConfigType,
             result: BindingResult, attributes: RedirectAttributes) =
    (typeDao.find(create = true, domainName), doAction(result, new DefaultActionHandler {
      override def success(): String = {
        // create, not update: it also adds the <authentication> a new security domain lacks
        typeDao.create(jaasLoginConfig, domainName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName) }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goToPage } }))._2

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      typeDao.delete(domainName)
      addInfo(getMessage("common.config.delete.success", "Jaas Login Config"), attributes)
      redirect(domainName) }

    override def error(): String = {
      addError(getMessage("common.config.delete.fail", "Jaas Login Config"))
      goToPage } })

  private def redirect(domainName: String) = buildUri("redirect:/security/{domainName}/securityservice/jaas", domainName)

  /**
   * The GET and failed updates or deletes share this view, so error messages show on the form
   * itself.
   */
  private def goToPage(): String = "layout:security/manager/securityservice/authentication/jaasloginconfig"
}
