/*
 * Serves the /security page that shows and edits the security manager configuration. Before each
 * handler, Spring builds the "model" object from getModel and the domain list from
 * getSecurityDomains. An update POST is checked with SecurityManagerTypeValidator and then passed
 * to doAction, which saves and redirects on success or re-renders with an error. A POST with a
 * delete parameter removes the configuration.
 */
package jeus.tool.webadmin.controller.security

import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.dao.security.SecurityManagerTypeDao
import jeus.tool.webadmin.dao.security.manager.SecurityDomainTypeDao
import jeus.tool.webadmin.dao.security.manager.subjectgroup.UserTypeDao
import jeus.tool.webadmin.validator.security.SecurityManagerTypeValidator
import jeus.xml.binding.jeusDD.SecurityManagerType

@Controller
@RequestMapping(value = Array("/security"))
class SecurityManagerController extends BaseController {
  @Autowired
  private var securityManagerTypeDao: SecurityManagerTypeDao = _

  @Autowired
  private var securityDomainTypeDao: SecurityDomainTypeDao = _

  @Autowired
  private var userTypeDao: UserTypeDao = _

  @Autowired
  private var current: Current = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder) {
    binder.setValidator(new SecurityManagerTypeValidator)
  }

  @ModelAttribute(value = "__securityDomains")
  def getSecurityDomains() = {
    // Builds one SecurityDomain per stored domain and looks up its users by domain name; only the
    // domain named SYSTEM_DOMAIN is marked as the default.
    securityDomainTypeDao.findAll() map { securityDomainType =>
      val name = securityDomainType.getName
      val users = userTypeDao.findAll(name) map { _.getName }
      val isDefault = name equals "SYSTEM_DOMAIN"
      SecurityDomain(name, users, isDefault)
    }
  }

  @ModelAttribute(value = "model")
  def getModel() = {
    // The result is exposed to the view and is also the object that update's form fields are bound
    // onto.
    securityManagerTypeDao.find(true)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model) = {
    // Clears held data and sets the read flag before the page is rendered.
    current.clearOnlyDatas
    current.setIs("read", true)

    securityManagerTypeDao.find(true)
    addHistory("history.security")
    goToPage()
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@ModelAttribute(value = "model") @Valid securityManager: SecurityManagerType, result: BindingResult, attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler() {
      def success = {
        securityManagerTypeDao.update(securityManager)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect()
      }

      def error = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  /**
   * Because of the params condition, a POST that carries delete goes here instead of to update.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(attributes: RedirectAttributes) = {
    doAction(new DefaultActionHandler(attributes) {
      def success = {
        securityManagerTypeDao.delete()
        addInfo(getMessage("common.config.delete.success", "Security Manager"), attributes)
        redirect()
      }

      // Both outcomes redirect, unlike update, whose error branch re-renders the page.
      def error = {
        addError(getMessage("common.config.delete.fail", "Security Manager"))
        redirect()
      }
    })
  }

  private def redirect() = "redirect:/security"
  private def goToPage() = "layout:security/securitymanager"
}
